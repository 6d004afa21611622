package cn.dranerex.school.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * The guide's page indicator: a line segment per page, the current one highlighted and sliding with the
 * pager; each scroll step is handed to the move listener as (offset pixels, percent, position).
 */
class GuideIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }
    private var count = 0
    private var loop = false
    private var position = 0
    private var percent = 0f
    private var moveListener: ((Float, Float, Int) -> Unit)? = null

    /** Follows [pager] over [count] pages; with [loop] the pager's positions wrap around [count]. */
    fun setViewPager(pager: ViewPager, count: Int, loop: Boolean) {
        this.count = count
        this.loop = loop
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                this@GuideIndicatorView.position = if (loop && count > 0) position % count else position
                percent = positionOffset
                moveListener?.invoke(positionOffsetPixels.toFloat(), positionOffset, this@GuideIndicatorView.position)
                invalidate()
            }
        })
        invalidate()
    }

    fun setMoveListener(listener: (offset: Float, percent: Float, position: Int) -> Unit) {
        moveListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (resources.displayMetrics.density * 24).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        if (count <= 0) return
        val segment = resources.displayMetrics.density * 16
        val gap = segment / 2
        val start = (width - count * segment - (count - 1) * gap) / 2
        paint.strokeWidth = resources.displayMetrics.density * 4
        val y = height / 2f
        paint.color = Color.parseColor("#CCCCCC")
        for (i in 0 until count) canvas.drawLine(start + i * (segment + gap), y, start + i * (segment + gap) + segment, y, paint)
        paint.color = Color.parseColor("#1E6FD9")
        val x = start + (position + percent) * (segment + gap)
        canvas.drawLine(x, y, x + segment, y, paint)
    }
}
