package cn.dranerex.school.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's own SharedPreferences file: strings, and objects kept as JSON together with their class
 * (for a list, the class of its elements), so [readObject] gives back the same types.
 */
object SPUtil {
    private const val FILE_NAME = "school_share_data"
    private const val OBJECT_PREFIX = "object:"
    private const val LIST_PREFIX = "list:"
    private val gson = Gson()

    private fun sp(context: Context?): SharedPreferences? =
        context?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun putString(context: Context?, key: String?, value: String?) {
        if (key == null) return
        sp(context)?.edit()?.putString(key, value)?.apply()
    }

    /** The stored string, or "" when there is none. */
    @JvmStatic
    fun getString(context: Context?, key: String?): String =
        if (key == null) "" else sp(context)?.getString(key, "") ?: ""

    @JvmStatic
    fun remove(context: Context?, key: String?) {
        if (key == null) return
        sp(context)?.edit()?.remove(key)?.apply()
    }

    @JvmStatic
    fun contains(context: Context?, key: String?): Boolean =
        key != null && sp(context)?.contains(key) == true

    /** Stores obj as JSON; a null obj removes the key. */
    @JvmStatic
    fun saveObject(context: Context?, key: String?, obj: Any?) {
        if (key == null) return
        if (obj == null) {
            remove(context, key)
            return
        }
        val header = if (obj is Collection<*>) {
            LIST_PREFIX + (obj.firstOrNull { it != null }?.javaClass?.name ?: "")
        } else {
            OBJECT_PREFIX + obj.javaClass.name
        }
        sp(context)?.edit()?.putString(key, header + "\n" + gson.toJson(obj))?.apply()
    }

    /** The object saved under key (a list comes back as an ArrayList), or null. */
    @JvmStatic
    fun readObject(context: Context?, key: String?): Any? {
        if (key == null) return null
        val stored = sp(context)?.getString(key, null) ?: return null
        val split = stored.indexOf('\n')
        if (split < 0) return null
        val header = stored.substring(0, split)
        val json = stored.substring(split + 1)
        return try {
            when {
                header.startsWith(LIST_PREFIX) -> {
                    val element = header.removePrefix(LIST_PREFIX)
                    if (element.isEmpty()) ArrayList<Any>()
                    else gson.fromJson<ArrayList<Any>>(json, TypeToken.getParameterized(ArrayList::class.java, Class.forName(element)).type)
                }
                header.startsWith(OBJECT_PREFIX) -> gson.fromJson(json, Class.forName(header.removePrefix(OBJECT_PREFIX)))
                else -> null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
