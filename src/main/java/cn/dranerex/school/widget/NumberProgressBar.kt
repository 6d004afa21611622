/*
 * Draws a thin progress bar whose percentage text sits at the end of the filled part and slides
 * right as progress grows. The max and progress setters clamp their values and redraw. onMeasure
 * asks for the taller of the text and the bar, plus vertical padding. onDraw then lays out, from
 * left to right, the reached bar, the text and the unreached bar, all from the current values.
 */
package cn.dranerex.school.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A thin horizontal bar with the percentage written at the end of the reached part: the reached
 * part left of the text, the rest right of it.
 */
class NumberProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /** The highest progress; at least 1. */
    var max: Int = 100
        set(value) {
            field = Math.max(value, 1)
            // Lowering max pulls progress down with it; for example, max 50 with progress 80 makes
            // progress 50, so the bar never fills past its end.
            if (progress > field) progress = field
            invalidate()
        }

    /** Kept within 0..max. */
    var progress: Int = 0
        set(value) {
            // Clamping uses the max in force now, so callers should set max before progress:
            // progress 150 under the default max 100 is stored as 100.
            field = value.coerceIn(0, max)
            invalidate()
        }

    private val density = resources.displayMetrics.density
    private val barHeight = 2f * density
    /**
     * This gap goes on both sides of the text.
     */
    private val textOffset = 3f * density
    private val reachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = REACHED_COLOR }
    private val unreachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = UNREACHED_COLOR }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = REACHED_COLOR
        textSize = 10f * resources.displayMetrics.scaledDensity
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The text is as tall as the span from its ascent to its descent.
        val textHeight = (textPaint.descent() - textPaint.ascent()).toInt()
        val wanted = Math.max(textHeight, barHeight.toInt()) + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val centerY = height / 2f
        // Integer division truncates; for example, 33 of 70 gives 3300 / 70 = 47%.
        val text = "${progress * 100 / max}%"
        val textWidth = textPaint.measureText(text)
        // The track leaves room for the text and both gaps, so at full progress the text ends
        // exactly at right. For example, an inner width of 300 with text 30 wide and gaps of 9
        // gives a track of 252, and progress 50/100 puts reachedEnd at left + 126.
        val reachedEnd = left + (right - left - textWidth - textOffset * 2) * progress / max
        // At zero progress reachedEnd equals left, so no reached bar is drawn.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint)
        }
        val textStart = reachedEnd + textOffset
        // Subtracting half of descent plus ascent centres the glyphs vertically on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        val unreachedStart = textStart + textWidth + textOffset
        // At full progress unreachedStart works out to exactly right, so nothing is drawn. The
        // unreached part is half as thick as the reached one.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 4, right, centerY + barHeight / 4, unreachedPaint)
        }
    }

    private companion object {
        val REACHED_COLOR = Color.rgb(66, 145, 241)
        val UNREACHED_COLOR = Color.rgb(204, 204, 204)
    }
}
