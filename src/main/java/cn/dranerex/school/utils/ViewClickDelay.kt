/*
 * Global click-throttle state: the last view's hash, the time of its last accepted click, and the
 * minimum gap in ms.
 */
package cn.dranerex.school.utils

/**
 * 防止重复点击
 */
object ViewClickDelay {
    var lastClickTime: Long = 0L
    var hash: Int = 0
    var SPACE_TIME = 2000L
}
