/*
 * Gives the current local date and time by trying LocalDateTime.now() first. When that throws
 * DateTimeException, it falls back in turn to epoch seconds with the default zone offset, then to
 * formatting and reparsing the time, and finally to midnight of today. now() takes the date part
 * of that result.
 */
package cn.dranerex.school.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.threeten.bp.DateTimeException
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

/**
 * @Description:获取当前时间，LocalDateTime.now()抛出DateTimeException时依次尝试备用方式。
 */
object SafeLocalData {

    fun nowTime(): LocalDateTime {
        return try {
            LocalDateTime.now()
        } catch (e: DateTimeException) {
            e.printStackTrace()
            // 捕获异常并返回备用日期时间（例如，固定值或使用替代 API）
            val now = System.currentTimeMillis()
            try {
                // getOffset takes the instant, so daylight saving at that moment is included; the
                // result is in milliseconds, hence the division by 1000.
                val offset = TimeZone.getDefault().getOffset(now)
                val second = now / 1000
                // For example, now = 5,123 gives second 5 and 123,000,000 nanoseconds.
                val millis = ((now % 1000).toInt()) * 1_000_000
                LocalDateTime.ofEpochSecond(second, millis, ZoneOffset.ofTotalSeconds(offset / 1000))
            } catch (e: Exception) {
                e.printStackTrace()
                val currentTime = Calendar.getInstance()
                currentTime.time = Date(now)
                //当前时间转为LocalDateTime有三种方式
                val year = currentTime[Calendar.YEAR]
                val month = currentTime[Calendar.MONTH] + 1
                val day = currentTime[Calendar.DAY_OF_MONTH]
                try {
                    //方式二
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    val dateString = format.format(Date(now))
                    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                    LocalDateTime.parse(dateString, formatter)

                } catch (e: Exception) {
                    //方式三
                    e.printStackTrace()
                    // The last resort keeps only the date, with the time set to 00:00.
                    LocalDateTime.of(year, month, day, 0, 0)
                }

            }
        }
    }

    fun now(): LocalDate {
        return nowTime().toLocalDate()
    }

}
