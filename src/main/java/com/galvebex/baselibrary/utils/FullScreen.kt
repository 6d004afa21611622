/*
 * Makes the window draw under a transparent status bar: the translucent flag is cleared, the
 * window paints bar backgrounds itself, and the layout flags extend content beneath the bar.
 */
@file:JvmName("FullScreen")

package com.galvebex.baselibrary.utils

import android.app.Activity
import android.view.View
import android.view.WindowManager

/** Lays the activity out behind a transparent status bar. */
fun Activity.setFullScreen() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    @Suppress("DEPRECATION")
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    window.statusBarColor = android.graphics.Color.TRANSPARENT
}
