package cn.dranerex.school.widget.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row whose first child is the content and whose other children are a menu hidden to the
 * right of it; dragging the row left (see [OnSwipeItemTouchListener]) slides the menu in.
 */
class SwipeItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private val scroller = Scroller(context)

    /** The width of all menu children together. */
    val menuWidth: Int
        get() = (1 until childCount).sumOf { getChildAt(it).takeIf { v -> v.visibility != View.GONE }?.measuredWidth ?: 0 }

    val isOpen: Boolean
        get() = scrollX > 0

    fun open() = smoothScrollTo(menuWidth)

    fun close() = smoothScrollTo(0)

    private fun smoothScrollTo(x: Int) {
        scroller.abortAnimation()
        scroller.startScroll(scrollX, 0, x - scrollX, 0, 250)
        postInvalidateOnAnimation()
    }

    /** Follows a finger: x is kept between closed and fully open. */
    internal fun dragTo(x: Int) {
        scroller.abortAnimation()
        scrollTo(x.coerceIn(0, menuWidth), 0)
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            postInvalidateOnAnimation()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount == 0) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))
            return
        }
        val content = getChildAt(0)
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
        val width = View.resolveSize(content.measuredWidth + paddingLeft + paddingRight, widthMeasureSpec)
        val height = View.resolveSize(content.measuredHeight + paddingTop + paddingBottom, heightMeasureSpec)
        val innerHeight = MeasureSpec.makeMeasureSpec(height - paddingTop - paddingBottom, MeasureSpec.EXACTLY)
        content.measure(MeasureSpec.makeMeasureSpec(width - paddingLeft - paddingRight, MeasureSpec.EXACTLY), innerHeight)
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            val params = menu.layoutParams
            val widthSpec = if (params.width > 0) MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
            else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            menu.measure(widthSpec, innerHeight)
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount == 0) return
        var left = paddingLeft
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            child.layout(left, paddingTop, left + child.measuredWidth, paddingTop + child.measuredHeight)
            left += child.measuredWidth
        }
    }

    /**
     * Put on the RecyclerView holding the rows: drags a row sideways, keeps at most one row open, and
     * turns a tap on an open row (or on another row while one is open) into closing it.
     */
    class OnSwipeItemTouchListener(context: Context?) : RecyclerView.OnItemTouchListener {
        private val touchSlop = context?.let { ViewConfiguration.get(it).scaledTouchSlop }
            ?: (8 * Resources.getSystem().displayMetrics.density).toInt()
        private var touched: SwipeItemLayout? = null
        private var openItem: SwipeItemLayout? = null
        private var downX = 0f
        private var downY = 0f
        private var startScroll = 0
        private var dragging = false
        private var swallow = false
        private var velocity: VelocityTracker? = null

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    dragging = false
                    swallow = false
                    downX = e.x
                    downY = e.y
                    touched = rv.findChildViewUnder(e.x, e.y) as? SwipeItemLayout
                    startScroll = touched?.scrollX ?: 0
                    velocity?.recycle()
                    velocity = VelocityTracker.obtain().apply { addMovement(e) }
                    val open = openItem?.takeIf { it.isOpen }
                    if (open != null) {
                        val onMenu = open === touched && e.x >= open.right - open.scrollX
                        if (!onMenu) {
                            // A tap anywhere but the open menu closes it and does nothing else.
                            open.close()
                            openItem = null
                            swallow = true
                            return true
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    velocity?.addMovement(e)
                    val dx = e.x - downX
                    val dy = e.y - downY
                    if (!dragging && touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true
                        rv.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> finish()
            }
            return dragging || swallow
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            val item = touched
            velocity?.addMovement(e)
            when (e.actionMasked) {
                MotionEvent.ACTION_MOVE -> if (dragging && item != null) item.dragTo(startScroll - (e.x - downX).toInt())
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (dragging && item != null) {
                        val tracker = velocity
                        tracker?.computeCurrentVelocity(1000)
                        val speed = tracker?.xVelocity ?: 0f
                        val open = when {
                            speed < -FLING_SPEED -> true
                            speed > FLING_SPEED -> false
                            else -> item.scrollX > item.menuWidth / 2
                        }
                        if (open) {
                            item.open()
                            openItem = item
                        } else {
                            item.close()
                            if (openItem === item) openItem = null
                        }
                    }
                    finish()
                }
            }
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

        private fun finish() {
            dragging = false
            velocity?.recycle()
            velocity = null
        }

        private companion object {
            const val FLING_SPEED = 1000f
        }
    }
}
