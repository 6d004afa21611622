package cn.dranerex.school.utils

import android.text.InputFilter

/**
 * Input filters for text fields.
 */
object FilterUtil {

    /** Drops emoji (and other symbols outside the basic plane) from typed or pasted text. */
    @JvmStatic
    fun getInputFilterProhibitEmoji(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = StringBuilder()
        var changed = false
        var i = start
        while (i < end) {
            val codePoint = Character.codePointAt(source, i)
            val count = Character.charCount(codePoint)
            if (isEmoji(codePoint)) changed = true else kept.appendCodePoint(codePoint)
            i += count
        }
        if (changed) kept else null
    }

    private fun isEmoji(codePoint: Int): Boolean =
        codePoint >= 0x10000 ||
            codePoint in 0x2600..0x27BF ||
            codePoint in 0x2300..0x23FF ||
            codePoint in 0x2B00..0x2BFF ||
            codePoint == 0x200D || codePoint == 0xFE0F || codePoint == 0x20E3
}
