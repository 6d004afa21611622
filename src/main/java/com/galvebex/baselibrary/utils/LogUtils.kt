/*
 * Logs at error level under the tag "LogUtils" unless a tag is given; null messages print as
 * "null".
 */
package com.galvebex.baselibrary.utils

import android.util.Log

object LogUtils {
    private const val TAG = "LogUtils"

    @JvmStatic
    fun e(msg: Any?) {
        Log.e(TAG, msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: Any?) {
        Log.e(tag ?: TAG, msg.toString())
    }
}
