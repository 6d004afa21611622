package cn.dranerex.school.base.http

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a JSON null as "" and any other value as text; writes null as "". The delegate is not needed. */
class StringAdapter(@Suppress("UNUSED_PARAMETER") delegate: TypeAdapter<*>?) : TypeAdapter<String>() {
    override fun read(reader: JsonReader): String {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return ""
        }
        if (reader.peek() == JsonToken.BOOLEAN) {
            return reader.nextBoolean().toString()
        }
        return reader.nextString()
    }

    override fun write(writer: JsonWriter, value: String?) {
        writer.value(value ?: "")
    }
}
