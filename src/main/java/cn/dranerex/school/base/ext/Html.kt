package cn.dranerex.school.base.ext

import android.text.Html
import android.text.Spanned

/** [s] read as HTML (null as empty). */
fun html(s: String?): Spanned = Html.fromHtml(s ?: "", Html.FROM_HTML_MODE_LEGACY)

@JvmName("htmlOf")
fun String?.html(): Spanned = html(this)

/** The text of this HTML, tags and entities resolved, trimmed. */
fun String?.htmlToPlainText(): String = html(this).toString().trim()
