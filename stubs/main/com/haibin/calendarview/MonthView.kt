// Stand-in for CalendarView (com.haibin.calendarview): the grid of one month (6 weeks from Sunday, with the
// neighbouring months' days greyed). A tap reports the day, a horizontal fling asks for the next or previous
// month; subclasses draw each day.
package com.haibin.calendarview

import android.content.Context
import android.graphics.Canvas
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

abstract class MonthView(context: Context) : View(context) {
    internal var year = 0
    internal var month = 0
    internal var selected: Calendar? = null
    internal var schemes: Map<String, Calendar> = emptyMap()
    internal var onDayClick: ((Calendar) -> Unit)? = null
    internal var onSwipe: ((Int) -> Unit)? = null

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            dayAt(e.x, e.y)?.let { onDayClick?.invoke(it) }
            return true
        }

        // A fling on this view moves one month; in the library the months sit in a ViewPager and
        // follow the finger's drag.
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (Math.abs(velocityX) <= Math.abs(velocityY)) return false
            onSwipe?.invoke(if (velocityX < 0) 1 else -1)
            return true
        }
    })

    protected val itemWidth: Float get() = (width - paddingLeft - paddingRight) / 7f
    protected val itemHeight: Float get() = (height - paddingTop - paddingBottom) / 6f

    /** The 42 days shown, from the Sunday on or before the 1st. */
    internal fun days(): List<Calendar> {
        val first = java.util.Calendar.getInstance().apply {
            clear()
            set(year, month - 1, 1)
            add(java.util.Calendar.DAY_OF_MONTH, -(get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY))
        }
        return (0 until 42).map {
            Calendar.of(first).also { first.add(java.util.Calendar.DAY_OF_MONTH, 1) }
        }
    }

    private fun dayAt(x: Float, y: Float): Calendar? {
        val column = ((x - paddingLeft) / itemWidth).toInt()
        val row = ((y - paddingTop) / itemHeight).toInt()
        if (column !in 0..6 || row !in 0..5) return null
        return days()[row * 7 + column]
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (56 * resources.displayMetrics.density * 6).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val today = Calendar.today()
        days().forEachIndexed { index, day ->
            val x = paddingLeft + (index % 7) * itemWidth
            val y = paddingTop + (index / 7) * itemHeight
            val isSelected = day == selected
            val hasScheme = schemes.containsKey(day.toString())
            val shown = schemes[day.toString()]?.let { mark ->
                Calendar.of(day.year, day.month, day.day).also {
                    it.scheme = mark.scheme
                    it.schemeColor = mark.schemeColor
                }
            } ?: day
            if (isSelected) onDrawSelected(canvas, shown, x, y, hasScheme)
            if (hasScheme) onDrawScheme(canvas, shown, x, y)
            onDrawText(canvas, shown, x, y, hasScheme, isSelected, day.year == year && day.month == month, day == today)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = gestures.onTouchEvent(event)

    /**
     * Returns nothing and takes Float positions here, and the scheme is drawn either way; in the
     * library it takes Int positions and returns a boolean, and false skips onDrawScheme for the
     * selected day.
     */
    protected abstract fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Float, y: Float, hasScheme: Boolean)

    protected abstract fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Float, y: Float)

    protected abstract fun onDrawText(
        canvas: Canvas, calendar: Calendar, x: Float, y: Float,
        hasScheme: Boolean, isSelected: Boolean, isCurrentMonth: Boolean, isToday: Boolean
    )
}
