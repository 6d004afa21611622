/*
 * Serializes a request value through the given TypeAdapter into an in-memory buffer and hands its
 * bytes over as a JSON body.
 */
package cn.dranerex.school.base.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.OutputStreamWriter

/** Writes a request body as UTF-8 JSON with the shared Gson. */
class CustomGsonRequestBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) : Converter<T, RequestBody> {
    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        // use closes the writer, which flushes its buffered characters into the buffer before the
        // bytes are read.
        gson.newJsonWriter(OutputStreamWriter(buffer.outputStream(), Charsets.UTF_8)).use { adapter.write(it, value) }
        return buffer.readByteString().toRequestBody("application/json; charset=UTF-8".toMediaType())
    }
}
