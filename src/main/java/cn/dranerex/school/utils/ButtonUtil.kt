package cn.dranerex.school.utils

import android.os.SystemClock

/**
 * Guards buttons against double taps.
 */
object ButtonUtil {
    private var lastViewId = 0
    private var lastClickTime = 0L

    /**
     * True when the same view was accepted less than [interval] ms ago; only accepted taps are
     * recorded.
     */
    @JvmStatic
    fun isFastDoubleClick(viewId: Int, interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (viewId == lastViewId && lastClickTime != 0L && now - lastClickTime < interval) return true
        lastViewId = viewId
        lastClickTime = now
        return false
    }
}
