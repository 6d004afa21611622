package com.galvebex.baselibrary.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object ResourceIdUtil {
    /** The id of the app's mipmap with this name, 0 when there is none. */
    @JvmStatic
    fun getMipmap(context: Context, name: String?): Int {
        if (name.isNullOrEmpty()) return 0
        return context.resources.getIdentifier(name, "mipmap", context.packageName)
    }

    /** Hides the soft keyboard of the activity's focused view. */
    @JvmStatic
    fun hideFocusKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
