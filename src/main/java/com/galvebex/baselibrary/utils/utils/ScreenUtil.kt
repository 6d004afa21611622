/*
 * Converts dp to px by the context's density, rounding positive values half up.
 */
package com.galvebex.baselibrary.utils.utils

import android.content.Context

object ScreenUtil {
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
