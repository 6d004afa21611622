package com.galvebex.baselibrary.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Toasts on the application context, from any thread; null or empty text shows nothing. */
object ToastUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun showShort(text: CharSequence?) = show(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(text: CharSequence?) = show(text, Toast.LENGTH_LONG)

    private fun show(text: CharSequence?, duration: Int) {
        if (text.isNullOrEmpty()) return
        val action = Runnable { Toast.makeText(AppContext.get(), text, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else mainHandler.post(action)
    }
}
