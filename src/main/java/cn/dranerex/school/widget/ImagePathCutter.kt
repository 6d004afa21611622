/*
 * Builds a full image URL from a path: null or empty input gives an empty or unchanged string, a
 * string with a scheme passes through, and anything else gets baseUrl prefixed.
 */
package cn.dranerex.school.widget

import android.text.TextUtils

object ImagePathCutter {
    private const val baseUrl = "https://static.images.example/"

    fun getFullPath(srcPath: String?): String {
        if (TextUtils.isEmpty(srcPath)) {
            return if (srcPath == null) "" else srcPath
        } else if ("[a-zA-z]+://[^\\s]*".toRegex().matches(srcPath!!)) {
            return srcPath
        } else {
            var tmp = srcPath
            val defaultSubStr = tmp.substring(0, 1)
            if (defaultSubStr == "/") {
                // Drops one leading slash, so "/a.png" becomes baseUrl followed by "a.png" rather
                // than a doubled slash.
                tmp = tmp.substring(1, tmp.length)
            }
            return "$baseUrl$tmp"
        }
    }
}
