// Stand-in for CalendarView's SimpleMonthView (com.haibin.calendarview): draws each day's number, a filled circle
// behind the selected day and a dot in the mark's colour under a marked day.
package com.haibin.calendarview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

class SimpleMonthView(context: Context) : MonthView(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val density = context.resources.displayMetrics.density

    override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Float, y: Float, hasScheme: Boolean) {
        paint.style = Paint.Style.FILL
        paint.color = Color.rgb(0xF7, 0x6F, 0x6F)
        canvas.drawCircle(x + itemWidth / 2f, y + itemHeight / 2f, Math.min(itemWidth, itemHeight) / 2f - 4 * density, paint)
    }

    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Float, y: Float) {
        paint.style = Paint.Style.FILL
        paint.color = if (calendar.schemeColor != 0) calendar.schemeColor else Color.rgb(0xF7, 0x6F, 0x6F)
        canvas.drawCircle(x + itemWidth / 2f, y + itemHeight - 8 * density, 2.5f * density, paint)
    }

    override fun onDrawText(
        canvas: Canvas, calendar: Calendar, x: Float, y: Float,
        hasScheme: Boolean, isSelected: Boolean, isCurrentMonth: Boolean, isToday: Boolean
    ) {
        paint.style = Paint.Style.FILL
        paint.textSize = 15 * density
        paint.color = when {
            isSelected -> Color.WHITE
            isToday -> Color.rgb(0xF7, 0x6F, 0x6F)
            isCurrentMonth -> Color.rgb(0x33, 0x33, 0x33)
            else -> Color.rgb(0xCC, 0xCC, 0xCC)
        }
        val baseline = y + itemHeight / 2f - (paint.ascent() + paint.descent()) / 2f
        canvas.drawText(calendar.day.toString(), x + itemWidth / 2f, baseline, paint)
        if (!calendar.scheme.isNullOrEmpty()) {
            paint.textSize = 9 * density
            canvas.drawText(calendar.scheme!!, x + itemWidth / 2f, y + itemHeight - 2 * density, paint)
        }
    }
}
