// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview): what a decorator changes
// on a day's view: the spans laid over its label.
package com.prolificinteractive.materialcalendarview

import android.text.SpannableString
import android.text.Spanned

class DayViewFacade {
    private val spans = ArrayList<Any>()

    fun addSpan(span: Any) {
        spans.add(span)
    }

    /** The label with every added span over its whole length. */
    fun decorateLabel(label: CharSequence): CharSequence =
        SpannableString(label).also { text -> spans.forEach { text.setSpan(it, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) } }
}
