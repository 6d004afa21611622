package cn.dranerex.school.utils

/**
 * Countdown texts for class starts.
 */
object DateUtil {

    /** Milliseconds as hours and minutes, e.g. 5_400_000 gives "1时30分". */
    @JvmStatic
    fun parseTime(millis: Number): String {
        val totalMinutes = millis.toLong() / 1000 / 60
        return "${totalMinutes / 60}时${totalMinutes % 60}分"
    }

    /** Seconds as minutes and seconds, e.g. 125 gives "2分5秒". */
    @JvmStatic
    fun formatLongToTimeStr(seconds: Int): String = "${seconds / 60}分${seconds % 60}秒"
}
