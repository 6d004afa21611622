package com.galvebex.baselibrary.utils

/** Screen size in px. Kotlin callers read both `screenWidth` and `getScreenWidth()`. */
object ScreenUtils {
    val screenWidth: Int
        @JvmName("screenWidth") get() = AppContext.get().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenWidth(): Int = screenWidth

    @JvmStatic
    fun getScreenHeight(): Int = AppContext.get().resources.displayMetrics.heightPixels
}
