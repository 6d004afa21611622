package cn.dranerex.school.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A download ring: a grey circle, an arc for the percent done (from the top, clockwise) and the
 * percent written in the middle.
 */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var current = 0
    private val density = resources.displayMetrics.density
    private val ringWidth = 2f * density
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        color = Color.parseColor("#E5E5E5")
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#F76F6F")
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#F76F6F")
        textAlign = Paint.Align.CENTER
    }
    private val oval = RectF()

    /** The percent done, kept within 0..100. */
    fun setCurrent(percent: Int) {
        current = percent.coerceIn(0, 100)
        invalidate()
    }

    fun getCurrent(): Int = current

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (24 * density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val size = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val radius = size / 2f - ringWidth
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawCircle(cx, cy, radius, backPaint)
        canvas.drawArc(oval, -90f, 360f * current / 100f, false, arcPaint)
        textPaint.textSize = radius * 0.6f
        canvas.drawText("$current%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }
}
