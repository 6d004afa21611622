package cn.dranerex.school.communication.entity

/** An EventBus event about downloads: [type] says what happened to [param]. */
class BusEvent(val type: Int, val param: Any?)
