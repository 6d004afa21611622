// Stand-in for CalendarView (com.haibin.calendarview): a week-day bar over the month grid drawn by the month view
// class given to setMonthView. It moves between months (fling, scrollToCalendar, scrollToCurrent), reports
// month changes and day selection, and shows the marks given to setSchemeDate. Days run 1971-01-01 to 2055-12-31.
package com.haibin.calendarview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnCalendarSelectListener {
        /** A tapped day outside the calendar's range. */
        fun onCalendarOutOfRange(calendar: Calendar?)

        fun onCalendarSelect(calendar: Calendar?, isClick: Boolean)
    }

    interface OnMonthChangeListener {
        fun onMonthChange(year: Int, month: Int)
    }

    private val minDay = Calendar.of(1971, 1, 1)
    private val maxDay = Calendar.of(2055, 12, 31)
    private var year: Int
    private var month: Int
    private var selected: Calendar? = null
    private var singleMode = false
    private var schemes: Map<String, Calendar> = emptyMap()
    private var monthView: MonthView = SimpleMonthView(context)
    private var selectListener: OnCalendarSelectListener? = null
    private var monthListener: OnMonthChangeListener? = null

    init {
        orientation = VERTICAL
        val today = Calendar.today()
        year = today.year
        month = today.month
        selected = today
        val weekBar = LinearLayout(context).apply { orientation = HORIZONTAL }
        for (name in arrayOf("日", "一", "二", "三", "四", "五", "六")) {
            weekBar.addView(TextView(context).apply {
                text = name
                gravity = Gravity.CENTER
                setTextColor(Color.rgb(0x99, 0x99, 0x99))
                textSize = 12f
            }, LayoutParams(0, (40 * resources.displayMetrics.density).toInt(), 1f))
        }
        addView(weekBar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        attachMonthView(monthView)
    }

    /** Today's year, month and day. */
    val curYear: Int get() = Calendar.today().year
    val curMonth: Int get() = Calendar.today().month
    val curDay: Int get() = Calendar.today().day

    /** Draws the months with a MonthView subclass that has a (Context) constructor. */
    fun setMonthView(cls: Class<*>) {
        val view = cls.getConstructor(Context::class.java).newInstance(context) as MonthView
        removeView(monthView)
        attachMonthView(view)
    }

    private fun attachMonthView(view: MonthView) {
        monthView = view
        view.onDayClick = { day -> onDayClicked(day) }
        view.onSwipe = { step -> moveMonth(step) }
        addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        refresh()
    }

    /** Only a tap selects a day; moving to another month keeps the selection. */
    fun setSelectSingleMode() {
        singleMode = true
    }

    fun setOnCalendarSelectListener(listener: OnCalendarSelectListener?) {
        selectListener = listener
    }

    fun setOnMonthChangeListener(listener: OnMonthChangeListener?) {
        monthListener = listener
    }

    /** Marks the days whose toString() is a key of the map, with that value's scheme colour and text. */
    fun setSchemeDate(map: Map<String, Calendar>?) {
        schemes = HashMap(map ?: emptyMap())
        refresh()
    }

    /** Shows the month of year (month 1-12). */
    fun scrollToCalendar(year: Int, month: Int) {
        showMonth(year, month)
    }

    /** Shows today's month and selects today. */
    fun scrollToCurrent() {
        val today = Calendar.today()
        showMonth(today.year, today.month)
        select(today, false)
    }

    private fun inRange(day: Calendar): Boolean = day.toString() >= minDay.toString() && day.toString() <= maxDay.toString()

    private fun moveMonth(step: Int) {
        val target = java.util.Calendar.getInstance().apply {
            clear()
            set(year, month - 1, 1)
            add(java.util.Calendar.MONTH, step)
        }
        showMonth(target.get(java.util.Calendar.YEAR), target.get(java.util.Calendar.MONTH) + 1)
    }

    private fun showMonth(year: Int, month: Int) {
        val first = Calendar.of(year, month, 1)
        if (month !in 1..12 || (!inRange(first) && !inRange(Calendar.of(year, month, first.toJava().getActualMaximum(java.util.Calendar.DAY_OF_MONTH))))) return
        if (year == this.year && month == this.month) return
        this.year = year
        this.month = month
        refresh()
        monthListener?.onMonthChange(year, month)
        if (!singleMode) {
            // Without single mode a month shows with a day selected: today in today's month, else the 1st.
            val today = Calendar.today()
            select(if (today.year == year && today.month == month) today else Calendar.of(year, month, 1), false)
        }
    }

    private fun onDayClicked(day: Calendar) {
        if (!inRange(day)) {
            selectListener?.onCalendarOutOfRange(day)
            return
        }
        if (day.year != year || day.month != month) {
            // A greyed day of a neighbouring month: that month is shown with the day selected.
            val wasSingle = singleMode
            singleMode = true
            showMonth(day.year, day.month)
            singleMode = wasSingle
        }
        select(day, true)
    }

    private fun select(day: Calendar, isClick: Boolean) {
        selected = Calendar.of(day.year, day.month, day.day).also {
            schemes[it.toString()]?.let { mark ->
                it.scheme = mark.scheme
                it.schemeColor = mark.schemeColor
            }
        }
        refresh()
        selectListener?.onCalendarSelect(selected, isClick)
    }

    private fun refresh() {
        monthView.year = year
        monthView.month = month
        monthView.selected = selected
        monthView.schemes = schemes
        monthView.invalidate()
    }
}
