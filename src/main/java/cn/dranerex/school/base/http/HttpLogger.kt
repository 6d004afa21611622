/*
 * OkHttp logging sink that writes each message to Logcat at error level under the tag OkHttp.
 * JSON-looking text is Unicode-decoded and formatted, then newlines and tabs are stripped, leaving
 * one line.
 */
package cn.dranerex.school.base.http

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger : HttpLoggingInterceptor.Logger {

    private val mMessage = StringBuilder()

    override fun log(message: String) {
        var message = message
        // JSON 内容先解码再格式化
        if ((message.startsWith("{") && message.endsWith("}")) || (message.startsWith("[") && message.endsWith("]"))) {
            message = JsonUtil.decodeUnicode(message)
            message = JsonUtil.formatJson(message)
        }
        Log.e("OkHttp", message.replace("\n", "").replace("\t", ""))

    }

    companion object {
        const val TAG = "HttpLogger"
    }
}
