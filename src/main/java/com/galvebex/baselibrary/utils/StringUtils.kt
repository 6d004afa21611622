package com.galvebex.baselibrary.utils

import androidx.core.text.HtmlCompat

object StringUtils {
    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()

    /** The plain text of an HTML fragment (tags dropped, entities decoded). */
    @JvmStatic
    fun html2Text(html: String?): String {
        if (html.isNullOrEmpty()) return ""
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
    }
}
