// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview): picks days and styles them.
package com.prolificinteractive.materialcalendarview

interface DayViewDecorator {
    fun shouldDecorate(day: CalendarDay): Boolean
    fun decorate(view: DayViewFacade)
}
