package cn.dranerex.school.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A rounded horizontal bar filled to a percentage (the share of a stock already exchanged).
 */
class ProgressBarHorizontal @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var percent = 0f
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFE1DF") }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#F76F6F") }
    private val rect = RectF()

    /** Percent filled, kept within 0..100 (NaN counts as 0). */
    fun setProgress(percent: Float) {
        this.percent = if (percent.isNaN()) 0f else percent.coerceIn(0f, 100f)
        invalidate()
    }

    fun getProgress(): Float = percent

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((6 * resources.displayMetrics.density).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val radius = (bottom - top) / 2f
        rect.set(left, top, right, bottom)
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        if (percent > 0f) {
            rect.set(left, top, left + (right - left) * percent / 100f, bottom)
            canvas.drawRoundRect(rect, radius, radius, fillPaint)
        }
    }
}
