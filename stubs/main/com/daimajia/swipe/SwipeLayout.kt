// Stand-in for AndroidSwipeLayout (com.daimajia.swipe): the last child is the surface; dragging it left uncovers
// the other children, laid against the right edge. Released past half-way it stays open, else it closes.
package com.daimajia.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var surfaceOffset = 0

    private val surface: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null

    /** How far the surface can move: the widest of the views under it. */
    private val dragRange: Int
        get() = (0 until childCount - 1).maxOfOrNull { getChildAt(it).measuredWidth } ?: 0

    private val dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean = child === surface && dragRange > 0

        override fun getViewHorizontalDragRange(child: View): Int = dragRange

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            Math.max(paddingLeft - dragRange, Math.min(left, paddingLeft))

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            surfaceOffset = left - paddingLeft
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val open = xvel < 0 || (xvel == 0f && -surfaceOffset > dragRange / 2)
            settleTo(if (open) -dragRange else 0)
        }
    })

    /** Slides the surface back over the other children. */
    fun close() {
        settleTo(0)
    }

    private fun settleTo(offset: Int) {
        val top = surface ?: return
        if (dragHelper.smoothSlideViewTo(top, paddingLeft + offset, top.top)) {
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            surfaceOffset = offset
            requestLayout()
        }
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Every view under the surface goes against the right edge, whatever its layout_gravity.
        // AndroidSwipeLayout instead uses each one's layout_gravity to choose the edge it is
        // revealed from.
        for (i in 0 until childCount - 1) {
            val child = getChildAt(i)
            val childRight = width - paddingRight
            child.layout(childRight - child.measuredWidth, child.top, childRight, child.bottom)
        }
        surface?.let { it.offsetLeftAndRight(paddingLeft + surfaceOffset - it.left) }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }
}
