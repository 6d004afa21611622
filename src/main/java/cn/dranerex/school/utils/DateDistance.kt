package cn.dranerex.school.utils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Distance between two "yyyy-MM-dd HH:mm:ss" times.
 */
object DateDistance {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * [days, hours, minutes, seconds] between the two times, whichever comes first; e.g.
     * "2024-01-01 00:00:00" and "2024-01-02 01:02:03" give [1, 1, 2, 3]. A missing or unparsable
     * time gives all zeros.
     */
    @JvmStatic
    fun getDistanceTimes(str1: String?, str2: String?): LongArray {
        val format = SimpleDateFormat(PATTERN, Locale.CHINA)
        val diff = try {
            Math.abs(format.parse(str1 ?: return LongArray(4))!!.time - format.parse(str2 ?: return LongArray(4))!!.time)
        } catch (e: Exception) {
            return LongArray(4)
        }
        val totalSeconds = diff / 1000
        return longArrayOf(totalSeconds / 86400, totalSeconds / 3600 % 24, totalSeconds / 60 % 60, totalSeconds % 60)
    }
}
