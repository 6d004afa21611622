/*
 * Builds styled text one piece at a time. Builder keeps a pending piece and its style, and the
 * next append or create flushes that piece into the SpannableStringBuilder before anything else
 * happens. Spans cover exactly the flushed range, and the style then resets for the next piece.
 */
package com.galvebex.baselibrary.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt

class SpannableStringUtils private constructor() {

    /**
     * Builds styled text piece by piece: each setter styles the piece appended last, e.g.
     * `Builder().append("a").setForegroundColor(red).append("b").create()` colours only "a".
     */
    class Builder {
        private val builder = SpannableStringBuilder()
        private var text: CharSequence = ""
        private var foregroundColor: Int? = null
        /**
         * -1 means no size was set, and AbsoluteSizeSpan is added only for other values.
         */
        private var fontSize = -1
        private var fontSizeIsDp = false
        private var bold = false

        fun append(text: CharSequence?): Builder {
            // The previous piece must be flushed first, or its style would be overwritten by the
            // setters for the new piece.
            applyLast()
            this.text = text ?: ""
            return this
        }

        fun setForegroundColor(@ColorInt color: Int): Builder {
            foregroundColor = color
            return this
        }

        /** Size in px, or in dp when [isDp]. */
        fun setFontSize(size: Int, isDp: Boolean): Builder {
            fontSize = size
            fontSizeIsDp = isDp
            return this
        }

        fun setBold(): Builder {
            bold = true
            return this
        }

        fun create(): SpannableStringBuilder {
            applyLast()
            // The same SpannableStringBuilder instance is returned on each call, so appending
            // after create changes text already handed out.
            return builder
        }

        private fun applyLast() {
            // With no pending text the style is kept, not reset. Setters called before the first
            // append, or after append(""), therefore carry over to the next non-empty piece.
            if (text.isEmpty()) return
            // Example: with "ab" already built, appending "cd" gives start 2 and end 4.
            val start = builder.length
            builder.append(text)
            val end = builder.length
            // EXCLUSIVE_EXCLUSIVE leaves text later inserted at either edge of the piece unstyled.
            val flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            foregroundColor?.let { builder.setSpan(ForegroundColorSpan(it), start, end, flag) }
            if (fontSize != -1) builder.setSpan(AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end, flag)
            if (bold) builder.setSpan(StyleSpan(Typeface.BOLD), start, end, flag)
            text = ""
            foregroundColor = null
            fontSize = -1
            bold = false
        }
    }
}
