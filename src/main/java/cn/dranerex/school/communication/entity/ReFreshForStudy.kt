package cn.dranerex.school.communication.entity

/** Posted on EventBus when the study home must load again (after a payment). */
data class ReFreshForStudy(val refresh: Boolean)
