package cn.dranerex.school.widget.view.wheelview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.OverScroller

/**
 * A vertical picker wheel: the items scroll under a band in the middle and always settle with one
 * item in it, the [selectedItem].
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var items: List<String> = emptyList()
    private val density = resources.displayMetrics.density
    private val itemHeight = 44f * density
    /** Scroll position in px: 0 puts the first item in the band, itemHeight the second, ... */
    private var offset = 0f
    private val scroller = OverScroller(context)
    private var velocity: VelocityTracker? = null
    private var lastY = 0f
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#E5E5E5")
        strokeWidth = density
    }

    /** The index of the item in the band. */
    val selectedIndex: Int
        get() = if (items.isEmpty()) -1 else Math.round(offset / itemHeight).coerceIn(0, items.size - 1)

    /** The item in the band, "" when there are none. */
    val selectedItem: String
        get() = items.getOrNull(selectedIndex) ?: ""

    /** Shows list with the item at index (kept within the list) in the band. */
    fun setItems(list: List<String>, index: Int) {
        items = ArrayList(list)
        scroller.forceFinished(true)
        offset = if (items.isEmpty()) 0f else index.coerceIn(0, items.size - 1) * itemHeight
        invalidate()
    }

    private val maxOffset: Float
        get() = Math.max(items.size - 1, 0) * itemHeight

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((itemHeight * VISIBLE_ITEMS).toInt() + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val centerY = height / 2f
        val centerX = width / 2f
        canvas.drawLine(0f, centerY - itemHeight / 2, width.toFloat(), centerY - itemHeight / 2, linePaint)
        canvas.drawLine(0f, centerY + itemHeight / 2, width.toFloat(), centerY + itemHeight / 2, linePaint)
        for (i in items.indices) {
            val y = centerY + i * itemHeight - offset
            val distance = Math.abs(y - centerY) / itemHeight
            if (distance > VISIBLE_ITEMS / 2f + 1) continue
            val selected = distance < 0.5f
            textPaint.textSize = (if (selected) 18f else 15f) * resources.displayMetrics.scaledDensity
            textPaint.color = if (selected) Color.parseColor("#333333") else Color.parseColor("#999999")
            textPaint.alpha = (255 * (1f - Math.min(distance, 2.5f) / 3f)).toInt()
            canvas.drawText(items[i], centerX, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (items.isEmpty()) return false
        if (velocity == null) velocity = VelocityTracker.obtain()
        velocity?.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scroller.forceFinished(true)
                lastY = event.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                offset = (offset - (event.y - lastY)).coerceIn(0f, maxOffset)
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                velocity?.computeCurrentVelocity(1000)
                val speed = velocity?.yVelocity ?: 0f
                velocity?.recycle()
                velocity = null
                scroller.fling(0, offset.toInt(), 0, -speed.toInt(), 0, 0, 0, maxOffset.toInt())
                if (scroller.isFinished) settle()
                postInvalidateOnAnimation()
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.currY.toFloat().coerceIn(0f, maxOffset)
            if (scroller.isFinished) settle()
            postInvalidateOnAnimation()
        }
    }

    /** Scrolls the nearest item into the band. */
    private fun settle() {
        val target = (selectedIndex.coerceAtLeast(0) * itemHeight).toInt()
        if (target != offset.toInt()) {
            scroller.startScroll(0, offset.toInt(), 0, target - offset.toInt(), 200)
        } else {
            offset = target.toFloat()
        }
    }

    private companion object {
        const val VISIBLE_ITEMS = 5
    }
}
