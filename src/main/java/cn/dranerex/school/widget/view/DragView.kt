/*
 * An image view that follows the finger inside its parent once the move passes the touch slop. On
 * release after a drag, it animates to the left or right edge. Position goes through x and y,
 * which change translation, not the parent's layout. Every ACTION_UP calls performClick, so click
 * listeners also fire after drags and should check isDrag.
 */
package cn.dranerex.school.widget.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatImageView

/**
 * A floating icon the finger can drag around its parent; on release it settles against the nearer
 * side. Every release also clicks it, and [isDrag] tells whether that release ended a drag.
 */
class DragView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    /** True when the last touch moved the view rather than just tapping it. */
    var isDrag = false
        private set

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var startX = 0f
    private var startY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a View parent there is no area to drag in, so the default handling takes the
        // event.
        val parentView = parent as? View ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isDrag = false
                // Raw coordinates are on-screen, so they do not shift as the view moves under the
                // finger.
                downRawX = event.rawX
                downRawY = event.rawY
                startX = x
                startY = y
                // This stops a scrolling parent from taking over the gesture.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                // For example, with a slop of 24 px, a move of (15, 20) is 25 px and starts the
                // drag. Once started, the drag stays on for the rest of the gesture.
                if (!isDrag && Math.hypot(dx.toDouble(), dy.toDouble()) > touchSlop) isDrag = true
                if (isDrag) {
                    // The view is clamped to the parent. A view wider than the parent gets an
                    // upper bound of 0 and stays pinned at the left.
                    x = (startX + dx).coerceIn(0f, (parentView.width - width).toFloat().coerceAtLeast(0f))
                    y = (startY + dy).coerceIn(0f, (parentView.height - height).toFloat().coerceAtLeast(0f))
                }
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                if (isDrag) {
                    // The view's centre is compared with the parent's middle; for example, a
                    // parent 1080 wide and a view 150 wide at x 400 gives 475 < 540, so it goes
                    // left. Only x animates.
                    val toLeft = x + width / 2f < parentView.width / 2f
                    animate().x(if (toLeft) 0f else (parentView.width - width).toFloat()).setDuration(200).start()
                }
                performClick()
            }
            // A cancelled gesture releases the parent without a click or settling.
            MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
        }
        // Consuming every event keeps the move and up events coming.
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
