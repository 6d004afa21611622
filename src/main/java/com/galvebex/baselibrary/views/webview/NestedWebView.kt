/*
 * A WebView that reports its vertical touch scrolling to a nested scrolling parent. onTouchEvent
 * works on a copy of each event, shifted by nestedOffsetY, the distance the parent has moved this
 * view in the window during the current gesture, so the WebView sees steady coordinates. On a
 * move, the parent may first consume part of the drag; the WebView scrolls by what is left, and
 * whatever it did not use goes back to the parent. Every NestedScrollingChild method delegates to
 * NestedScrollingChildHelper.
 */
package com.galvebex.baselibrary.views.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

/** A WebView that takes part in nested scrolling (e.g. inside a CoordinatorLayout). */
class NestedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs), NestedScrollingChild {

    // Null while WebView's own constructor runs (it may already call the nested-scrolling setters).
    private var helper: NestedScrollingChildHelper? = null
    /**
     * Reused out-arrays for the helper; index 1 holds the vertical value.
     */
    private val scrollOffset = IntArray(2)
    private val scrollConsumed = IntArray(2)
    private var lastY = 0
    private var nestedOffsetY = 0

    init {
        helper = NestedScrollingChildHelper(this)
        // Through the override below this reaches the helper, which exists by now; calls made
        // earlier by the WebView constructor were dropped.
        isNestedScrollingEnabled = true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The copy is shifted here and recycled at the end, so the caller's event is left as it
        // came.
        val event = MotionEvent.obtain(ev)
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) nestedOffsetY = 0
        event.offsetLocation(0f, nestedOffsetY.toFloat())
        val y = ev.y.toInt()
        val handled: Boolean
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                handled = super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up; for example, lastY 500 and y 470 give 30 px
                // to scroll down.
                var deltaY = lastY - y
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // Example: if the parent takes 10 of the 30 px, deltaY becomes 20, and the
                    // event is shifted back by how far the parent moved this view.
                    deltaY -= scrollConsumed[1]
                    event.offsetLocation(0f, -scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                }
                // Subtracting the window offset keeps the next delta in the same frame after the
                // view itself has moved.
                lastY = y - scrollOffset[1]
                val oldScrollY = scrollY
                handled = super.onTouchEvent(event)
                // What the WebView really scrolled; the rest goes to the parent as unconsumed. For
                // example, 20 wanted and 5 scrolled at the end of the content leave 15 unconsumed.
                val scrolledDeltaY = scrollY - oldScrollY
                if (dispatchNestedScroll(0, scrolledDeltaY, 0, deltaY - scrolledDeltaY, scrollOffset)) {
                    event.offsetLocation(0f, scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                    lastY -= scrollOffset[1]
                }
            }
            else -> {
                handled = super.onTouchEvent(event)
                // Ending the nested scroll on up or cancel releases the parent; other actions such
                // as extra pointers pass through unchanged.
                if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) stopNestedScroll()
            }
        }
        event.recycle()
        return handled
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        helper?.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean = helper?.isNestedScrollingEnabled == true

    override fun startNestedScroll(axes: Int): Boolean = helper?.startNestedScroll(axes) == true

    override fun stopNestedScroll() {
        helper?.stopNestedScroll()
    }

    override fun hasNestedScrollingParent(): Boolean = helper?.hasNestedScrollingParent() == true

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean =
        helper?.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow) == true

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean =
        helper?.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow) == true

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean =
        helper?.dispatchNestedFling(velocityX, velocityY, consumed) == true

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean =
        helper?.dispatchNestedPreFling(velocityX, velocityY) == true
}
