/*
 * Formats epoch milliseconds as text and parses text back to milliseconds, using the default
 * locale and time zone. A new SimpleDateFormat is built on each call, so no formatter instance is
 * shared between threads.
 */
package com.galvebex.baselibrary.utils

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    private const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"

    private fun defaultFormat(): DateFormat = SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault())

    /** The time in milliseconds formatted as "yyyy-MM-dd HH:mm:ss". */
    @JvmStatic
    fun millis2String(millis: Long): String = defaultFormat().format(Date(millis))

    /**
     * The caller's DateFormat sets the pattern and zone; that instance is used as given.
     */
    @JvmStatic
    fun millis2String(millis: Long, format: DateFormat): String = format.format(Date(millis))

    @JvmStatic
    fun getNowString(): String = millis2String(System.currentTimeMillis())

    /** Parses the date with the pattern; -1 when it cannot be parsed. */
    @JvmStatic
    fun dateMillisFromString(time: String?, pattern: String): Long {
        // -1 is returned for null or empty text as well as for text that cannot be parsed.
        if (time.isNullOrEmpty()) return -1
        return try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over (month 13
            // becomes the next year's first month), and text after a matching prefix is ignored.
            SimpleDateFormat(pattern, Locale.getDefault()).parse(time)?.time ?: -1
        } catch (e: ParseException) {
            -1
        }
    }
}
