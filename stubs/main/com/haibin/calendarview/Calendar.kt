// Stand-in for CalendarView (com.haibin.calendarview): one day (month 1-12) and its mark. toString() gives
// "yyyyMMdd", the key of CalendarView.setSchemeDate's map.
package com.haibin.calendarview

import java.io.Serializable

class Calendar : Serializable {
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    /** The mark's text, and its colour. */
    var scheme: String? = null
    var schemeColor: Int = 0

    override fun equals(other: Any?): Boolean =
        other is Calendar && other.year == year && other.month == month && other.day == day

    override fun hashCode(): Int = (year * 100 + month) * 100 + day

    override fun toString(): String = String.format("%04d%02d%02d", year, month, day)

    internal fun toJava(): java.util.Calendar = java.util.Calendar.getInstance().apply {
        clear()
        set(year, month - 1, day)
    }

    internal companion object {
        /**
         * of and today are helpers of this stub only; the library's Calendar is filled through its
         * setters.
         */
        fun of(year: Int, month: Int, day: Int): Calendar = Calendar().also {
            it.year = year
            it.month = month
            it.day = day
        }

        fun of(date: java.util.Calendar): Calendar =
            of(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1, date.get(java.util.Calendar.DAY_OF_MONTH))

        fun today(): Calendar = of(java.util.Calendar.getInstance())
    }
}
