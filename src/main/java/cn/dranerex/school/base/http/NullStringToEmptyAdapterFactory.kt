/*
 * Gson TypeAdapterFactory that acts only on String, wrapping whatever ArrayTypeAdapter.FACTORY
 * returns in StringAdapter. It returns null for every other type, so Gson falls back to its usual
 * adapters. Any exception is printed and also yields null.
 */
package cn.dranerex.school.base.http

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.bind.ArrayTypeAdapter
import com.google.gson.reflect.TypeToken

class NullStringToEmptyAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson?, type: TypeToken<T>?): TypeAdapter<T>? {
        try {
            val rawType = type?.rawType
            if (rawType != String::class.java) {
                return null
            }
            val adapter = ArrayTypeAdapter.FACTORY.create(gson,type)
            return StringAdapter(adapter) as? TypeAdapter<T>
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
