package com.galvebex.baselibrary.utils

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

object ClipboardUtils {
    /** The intent on the clipboard, or null when the clipboard holds none. */
    @JvmStatic
    fun getIntent(): Intent? {
        val cm = AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = cm.primaryClip ?: return null
        return if (clip.itemCount > 0) clip.getItemAt(0).intent else null
    }
}
