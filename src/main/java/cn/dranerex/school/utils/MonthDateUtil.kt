package cn.dranerex.school.utils

import java.util.Calendar
import java.util.Date

/**
 * Week day and month names for the calendar header.
 */
object MonthDateUtil {
    private val weekDays = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /** E.g. a Monday gives "星期一". */
    @JvmStatic
    fun getWeekOfDate(date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /** Month 1..12 in Chinese numerals, e.g. 11 gives "十一" (the caller adds "月"). */
    @JvmStatic
    fun monthToUppder(month: Int): String = NumToChineseUtils.formatInteger(month)
}
