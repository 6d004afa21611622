// Stand-in for StatusBarCompat (com.githang.statusbar): lets the window's content run under a transparent
// status bar, or gives the bar back its own space.
package com.githang.statusbar

import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

object StatusBarCompat {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun setTranslucent(window: Window, translucent: Boolean) {
        val decor = window.decorView
        if (translucent) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            decor.systemUiVisibility = decor.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            decor.systemUiVisibility = decor.systemUiVisibility and
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE).inv()
        }
    }
}
