/*
 * Writes debug-level Logcat lines under the tag "Debuger" unless a tag is given; null messages are
 * logged as the text "null".
 */
package com.galvebex.baselibrary.utils

import android.util.Log

/** Debug log of the app. */
object Debuger {
    private const val TAG = "Debuger"

    fun print(msg: Any?) {
        Log.d(TAG, msg.toString())
    }

    fun print(tag: String?, msg: String?) {
        Log.d(tag ?: TAG, msg.toString())
    }

    fun print(tag: String?, msg: String?, e: Throwable?) {
        Log.d(tag ?: TAG, msg.toString(), e)
    }
}
