package cn.dranerex.school.communication.entity

/** An icon and its label. */
data class SimpleIconItem(val icon: Int, val text: String)
