package cn.dranerex.school.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Two stacked cards: the top one shows item [currentIndex], the one behind it the next item.
 * Swiping the top card sideways throws it off and brings the next item up (after the last item
 * comes the first again).
 */
class SwitchCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /** Builds the two cards and fills them with an item. */
    abstract class Adapter {
        private var view: SwitchCardView? = null

        abstract fun createTopCardView(parent: ViewGroup): View

        abstract fun createBottomCardView(parent: ViewGroup): View

        abstract fun getItemCount(): Int

        /** Fills view with the item at position. */
        abstract fun renderView(position: Int, view: View?)

        /** Shows the item at index on top (and redraws both cards, e.g. after new data). */
        fun notifyChangedToIndex(index: Int) {
            view?.changeToIndex(index)
        }

        internal fun attach(view: SwitchCardView?) {
            this.view = view
        }
    }

    /** The item on the top card. */
    var currentIndex = 0
        private set

    private var adapter: Adapter? = null
    private var topCard: View? = null
    private var bottomCard: View? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    fun setAdapter(adapter: Adapter) {
        this.adapter?.attach(null)
        this.adapter = adapter
        adapter.attach(this)
        removeAllViews()
        val bottom = adapter.createBottomCardView(this)
        val top = adapter.createTopCardView(this)
        addView(bottom, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(top, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        bottomCard = bottom
        topCard = top
        changeToIndex(currentIndex)
    }

    /** Puts item index (wrapped into the item count) on the top card and the one after it behind. */
    fun changeToIndex(index: Int) {
        val count = adapter?.getItemCount() ?: 0
        if (count == 0) {
            currentIndex = 0
            topCard?.visibility = View.INVISIBLE
            bottomCard?.visibility = View.INVISIBLE
            return
        }
        currentIndex = ((index % count) + count) % count
        topCard?.apply {
            visibility = View.VISIBLE
            translationX = 0f
            rotation = 0f
            alpha = 1f
        }
        adapter?.renderView(currentIndex, topCard)
        bottomCard?.visibility = if (count > 1) View.VISIBLE else View.INVISIBLE
        if (count > 1) adapter?.renderView((currentIndex + 1) % count, bottomCard)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.y - downY) && (adapter?.getItemCount() ?: 0) > 1) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val top = topCard ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_MOVE -> if (onInterceptTouchEvent(event)) {
                val dx = event.x - downX
                top.translationX = dx
                top.rotation = 10f * dx / width.coerceAtLeast(1)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val dx = event.x - downX
                if (dragging && Math.abs(dx) > width / 4f) {
                    // Thrown off: the next item comes up once the card has left.
                    top.animate().translationX(if (dx > 0) width.toFloat() else -width.toFloat()).alpha(0f)
                        .setDuration(200).withEndAction { changeToIndex(currentIndex + 1) }.start()
                } else {
                    top.animate().translationX(0f).rotation(0f).setDuration(200).start()
                }
                dragging = false
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }
}

