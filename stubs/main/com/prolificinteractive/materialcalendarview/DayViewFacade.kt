// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview): what a decorator changes
// on a day's view. The stand-in calendar draws no decorated days, so the spans go nowhere.
package com.prolificinteractive.materialcalendarview

class DayViewFacade {
    fun addSpan(span: Any) {
    }
}
