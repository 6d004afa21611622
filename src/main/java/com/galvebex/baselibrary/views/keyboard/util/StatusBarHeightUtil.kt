package com.galvebex.baselibrary.views.keyboard.util

import android.content.Context

object StatusBarHeightUtil {
    /** The status bar height in px from the system dimension, 25dp when the system has none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (id > 0) return context.resources.getDimensionPixelSize(id)
        return (25 * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
