/*
 * Converts dp to px by display density, rounding positive values half up.
 */
package com.galvebex.baselibrary.utils

object SizeUtils {
    @JvmStatic
    fun dp2px(dpValue: Float): Int = (dpValue * AppContext.get().resources.displayMetrics.density + 0.5f).toInt()
}
