package cn.dranerex.school.widget.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * A progress ring whose arc runs from startColor through midColor to progressColor, with the
 * percentage in the middle. [setProgress] sets the target and [startAnimotion] grows the arc to it.
 */
class GradientRoundProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    var startColor: Int = Color.parseColor("#FF9855")
        set(value) { field = value; shader = null; invalidate() }
    var midColor: Int = Color.parseColor("#FE594F")
        set(value) { field = value; shader = null; invalidate() }
    var progressColor: Int = Color.parseColor("#FE594F")
        set(value) { field = value; shader = null; invalidate() }

    /** The highest progress; at least 1. */
    var max: Int = 100
        set(value) { field = Math.max(value, 1); invalidate() }

    private var target = 0
    private var duration = 0L
    /** What is drawn now, between 0 and [target]. */
    private var shown = 0f
    private var animator: ValueAnimator? = null
    private var shader: SweepGradient? = null
    private val density = resources.displayMetrics.density
    private val ringWidth = 8f * density
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        color = Color.parseColor("#F2F2F2")
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val oval = RectF()

    /** The progress to show (kept within 0..max) and how long [startAnimotion] takes to get there, in ms. */
    fun setProgress(progress: Int, duration: Int) {
        target = progress.coerceIn(0, max)
        this.duration = Math.max(duration, 0).toLong()
        shown = 0f
        invalidate()
    }

    /** Grows the arc from empty to the progress set last. */
    fun startAnimotion() {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, target.toFloat()).apply {
            duration = this@GradientRoundProgress.duration
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                shown = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        shader = null
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val radius = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) / 2f - ringWidth / 2f
        if (radius <= 0f) return
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawCircle(cx, cy, radius, backPaint)
        val gradient = shader ?: SweepGradient(cx, cy, intArrayOf(startColor, midColor, progressColor), floatArrayOf(0f, 0.5f, 1f)).also {
            // The gradient starts at the top, where the arc starts.
            it.setLocalMatrix(Matrix().apply { setRotate(-90f, cx, cy) })
            shader = it
        }
        arcPaint.shader = gradient
        canvas.drawArc(oval, -90f, 360f * shown / max, false, arcPaint)
        textPaint.color = progressColor
        textPaint.textSize = radius * 0.45f
        canvas.drawText("${(shown * 100 / max).toInt()}%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }
}
