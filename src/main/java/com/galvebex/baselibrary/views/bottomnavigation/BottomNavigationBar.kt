/*
 * Lays out a horizontal row of equal-width tabs, each a vertical LinearLayout of icon, title and
 * badge text, built from the items added before initialise. addItems only appends items, and
 * initialise rebuilds every tab view from the whole list and marks tab 0 without notifying. Taps
 * go through onTabClicked and code goes through selectTab. Both end in selectInternal, which
 * re-renders each tab's icon, text size and colour and then reports the change.
 * currentSelectedPosition is the only selection state and stays -1 until a tab is chosen.
 */
package com.galvebex.baselibrary.views.bottomnavigation

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * A bottom tab bar built in code from [BottomNavigationItem]s. A tap on another tab first asks
 * [OnTabSelectedListener.onTabPreSelected]; only when it answers true does the selection move
 * (onTabUnselected for the old tab, onTabSelected for the new). A tap on the current tab reports
 * onTabReselected.
 */
class BottomNavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnTabSelectedListener {
        fun onTabPreSelected(oldPosition: Int, newPosition: Int): Boolean
        fun onTabSelected(position: Int)
        fun onTabUnselected(position: Int)
        fun onTabReselected(position: Int)
    }

    private val items = mutableListOf<BottomNavigationItem>()
    private val tabs = mutableListOf<LinearLayout>()
    private var listener: OnTabSelectedListener? = null
    /**
     * Read by initialise: a positive px value becomes the bar's minimum height and each tab's
     * height, while WRAP_CONTENT, being negative, lets the tabs match the bar's height instead.
     */
    private var navigationHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    var currentSelectedPosition = -1
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setNavigationHeight(px: Int) = apply {
        navigationHeight = px
        // Before the bar has layout params, only the stored value changes; initialise still
        // applies it.
        layoutParams?.let { it.height = px; layoutParams = it }
    }

    fun addItems(list: List<BottomNavigationItem>?) = apply { list?.let { items.addAll(it) } }

    fun setTabSelectedListener(listener: OnTabSelectedListener?) = apply { this.listener = listener }

    /** Builds the tabs and selects the first one (without asking the listener). */
    fun initialise() {
        removeAllViews()
        tabs.clear()
        minimumHeight = if (navigationHeight > 0) navigationHeight else 0
        items.forEachIndexed { index, item ->
            val tab = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                // The child order icon, title, badge matters, because render reads children 0 and
                // 1 by index.
                addView(ImageView(context).apply { setImageResource(item.activeIconRes) })
                addView(TextView(context).apply { text = item.title; gravity = Gravity.CENTER })
                addView(TextView(context).apply {
                    setTextColor(Color.WHITE)
                    setBackgroundColor(Color.RED)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                    // Handing the item its badge view makes the item's setter re-apply the stored
                    // count, so a count set before initialise shows now.
                    item.badge = this
                })
                setOnClickListener { onTabClicked(index) }
            }
            // Width 0 with weight 1 splits the bar evenly among the tabs.
            addView(tab, LayoutParams(0, if (navigationHeight > 0) navigationHeight else ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            tabs.add(tab)
        }
        // With no items it stays -1; otherwise the next line marks tab 0 without telling the
        // listener.
        currentSelectedPosition = -1
        if (items.isNotEmpty()) selectInternal(0, false)
    }

    /** Selects the tab in code; with [callListener] the listener hears it as a normal selection. */
    @JvmOverloads
    fun selectTab(position: Int, callListener: Boolean = true) {
        // Out-of-range positions are ignored, and so is any call before initialise has built the
        // tabs, since tabs is still empty then.
        if (position < 0 || position >= tabs.size) return
        if (position == currentSelectedPosition) {
            if (callListener) listener?.onTabReselected(position)
            return
        }
        selectInternal(position, callListener)
    }

    private fun onTabClicked(position: Int) {
        if (position == currentSelectedPosition) {
            listener?.onTabReselected(position)
            return
        }
        // Without a listener the safe call yields null, not false, so the selection always moves.
        if (listener?.onTabPreSelected(currentSelectedPosition, position) == false) return
        selectInternal(position, true)
    }

    private fun selectInternal(position: Int, callListener: Boolean) {
        val old = currentSelectedPosition
        currentSelectedPosition = position
        tabs.indices.forEach { render(it, it == position) }
        if (callListener) {
            // old is -1 only before the first selection, so onTabUnselected is sent just for a
            // real previous tab, and always before onTabSelected.
            if (old >= 0) listener?.onTabUnselected(old)
            listener?.onTabSelected(position)
        }
    }

    private fun render(index: Int, active: Boolean) {
        val item = items[index]
        val tab = tabs[index]
        val icon = tab.getChildAt(0) as ImageView
        val title = tab.getChildAt(1) as TextView
        // An inactive icon of 0 means none was set, so the active icon is kept for the inactive
        // state too.
        val iconRes = if (active || item.inactiveIconRes == 0) item.activeIconRes else item.inactiveIconRes
        icon.setImageResource(iconRes)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (if (active) item.activeTextSize else item.inactiveTextSize).toFloat())
        val colorRes = if (active) item.activeColorRes else item.inactiveColorRes
        // A colour resource of 0 falls back to black for the active tab and gray for the others.
        title.setTextColor(if (colorRes != 0) ContextCompat.getColor(context, colorRes) else if (active) Color.BLACK else Color.GRAY)
        tab.isSelected = active
    }
}
