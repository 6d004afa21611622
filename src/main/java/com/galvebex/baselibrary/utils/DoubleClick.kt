@file:JvmName("DoubleClick")

package com.galvebex.baselibrary.utils

import android.os.SystemClock

/** Taps closer than this to the last accepted one count as a double click. */
private const val DOUBLE_CLICK_WINDOW_MS = 500L

private var lastAcceptedClick = Long.MIN_VALUE / 2

/**
 * True when called again within [DOUBLE_CLICK_WINDOW_MS] of the last call that returned false; only
 * accepted taps restart the window, so a burst of taps lets exactly one through.
 */
fun isDoubleClick(): Boolean {
    val now = SystemClock.elapsedRealtime()
    if (now - lastAcceptedClick in 0 until DOUBLE_CLICK_WINDOW_MS) return true
    lastAcceptedClick = now
    return false
}

/** The same check read as a property (`if (isDoubleClick) return`). */
val isDoubleClick: Boolean
    @JvmName("isDoubleClickProperty") get() = isDoubleClick()
