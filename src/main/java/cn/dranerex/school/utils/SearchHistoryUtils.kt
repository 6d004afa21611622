/*
 * Keeps search keywords as one JSON array string in their own SharedPreferences file: saving reads
 * the list, moves the keyword to the front, trims it and writes the whole array back.
 */
package cn.dranerex.school.utils

import android.content.Context
import org.json.JSONArray

/**
 * The search screen's history: newest first, no repeats, at most [MAX_COUNT] entries.
 */
object SearchHistoryUtils {
    private const val FILE_NAME = "search_history"
    private const val KEY = "history"
    private const val MAX_COUNT = 10

    @JvmStatic
    fun saveSearchHistory(text: String?, context: Context) {
        // Blank text is ignored, and "  math " is stored as "math".
        val keyword = text?.trim()
        if (keyword.isNullOrEmpty()) return
        val history = getSearchHistory(context)
        // Removing first moves a repeated keyword to the front instead of listing it twice.
        history.remove(keyword)
        history.add(0, keyword)
        // Drops the oldest from the end, so an 11th entry pushes out the last one.
        while (history.size > MAX_COUNT) history.removeAt(history.size - 1)
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY, JSONArray(history).toString()).apply()
    }

    @JvmStatic
    fun getSearchHistory(context: Context): ArrayList<String> {
        val stored = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(KEY, null)
        val history = ArrayList<String>()
        if (stored.isNullOrEmpty()) return history
        try {
            val array = JSONArray(stored)
            for (i in 0 until array.length()) history.add(array.getString(i))
        } catch (e: Exception) {
            // On a bad string, the entries read before the failure are still returned.
            e.printStackTrace()
        }
        return history
    }

    @JvmStatic
    fun clearALlSearchHistory(context: Context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(KEY).apply()
    }
}
