// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview): one day, as a threeten
// LocalDate.
package com.prolificinteractive.materialcalendarview

import org.threeten.bp.LocalDate

class CalendarDay private constructor(val date: LocalDate) {
    override fun equals(other: Any?): Boolean = other is CalendarDay && other.date == date
    override fun hashCode(): Int = date.hashCode()
    override fun toString(): String = "CalendarDay{$date}"

    companion object {
        @JvmStatic
        fun from(date: LocalDate): CalendarDay = CalendarDay(date)
    }
}
