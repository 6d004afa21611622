/*
 * Wraps the app's "<package>_preferences" file with typed getters and setters. Each put opens its
 * own editor and calls apply, so the next get sees the value at once while the disk write happens
 * in the background. getInstance builds a new wrapper on each call, over the preferences of the
 * application found through AppContext.
 */
package com.galvebex.baselibrary.utils

import android.content.Context
import android.content.SharedPreferences

/** The app's key-value settings, in the application's default preferences file. */
class SharedPreferencesUtil private constructor(private val sp: SharedPreferences) {

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getInt(key: String, defValue: Int): Int = sp.getInt(key, defValue)

    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    /**
     * A key that is not stored reads as null.
     */
    fun getString(key: String): String? = sp.getString(key, null)

    fun getString(key: String, defValue: String?): String? = sp.getString(key, defValue)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    companion object {
        /** The settings of the running application (the framework keeps one SharedPreferences per file). */
        @JvmStatic
        fun getInstance(): SharedPreferencesUtil? = AppContext.get().let {
            SharedPreferencesUtil(it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE))
        }
    }
}
