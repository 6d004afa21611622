package cn.dranerex.school.base.http

/** Text helpers for logging JSON (see HttpLogger). */
object JsonUtil {
    private val unicodeEscape = Regex("\\\\u([0-9a-fA-F]{4})")

    /** `\u4e2d` escapes turned back into their characters. */
    fun decodeUnicode(s: String): String = unicodeEscape.replace(s) { it.groupValues[1].toInt(16).toChar().toString() }

    /** [s] indented by nesting, one member per line; strings are copied as they are. */
    fun formatJson(s: String): String {
        val out = StringBuilder()
        var indent = 0
        var inString = false
        var i = 0
        while (i < s.length) {
            val c = s[i]
            when {
                inString -> {
                    out.append(c)
                    if (c == '\\' && i + 1 < s.length) out.append(s[++i]) else if (c == '"') inString = false
                }
                c == '"' -> { out.append(c); inString = true }
                c == '{' || c == '[' -> { indent++; out.append(c).append('\n').append("\t".repeat(indent)) }
                c == '}' || c == ']' -> { indent--; out.append('\n').append("\t".repeat(maxOf(indent, 0))).append(c) }
                c == ',' -> out.append(c).append('\n').append("\t".repeat(indent))
                !c.isWhitespace() -> out.append(c)
            }
            i++
        }
        return out.toString()
    }
}
