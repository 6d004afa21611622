/*
 * Turns a Retrofit response body into T in three steps: parse it as a JSON object, check its
 * status code, then read it through the Gson adapter. A nonzero code throws ApiException with the
 * JSON, but only when no Retrofit is given or the host appears in HttpService.BASE_URL. If the
 * adapter fails, the result becomes a BaseInfo or ListBaseInfo holding only code and message.
 */
package cn.dranerex.school.base.gson

import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.entity.ListBaseInfo
import cn.dranerex.school.communication.HttpService
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.StringUtils
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit

class CustomGsonResponseBodyConverter<T> (@PublishedApi internal val gson: Gson,private val adapter: TypeAdapter<out T>,private val retrofit: Retrofit?) : Converter<ResponseBody, T> {
    
    
    override fun convert(value: ResponseBody): T {
        var json = value.string()
        
        // Throws JSONException unless the body is a single JSON object, so arrays and plain text
        // fail here; every later step reads the reserialized string.
        val jsonObject = JSONObject(json)
        json = jsonObject.toString()
        var mediaType: MediaType? = value.contentType()

        value.close()
        val httpStatus = gson.fromJson<HttpStatus>(json, HttpStatus::class.java!!)
        
        if (retrofit == null || HttpService.BASE_URL.contains(retrofit.baseUrl().host, false)) {
            //确保是 BASE_URL 的域名且返回的Code ！=0
            if (httpStatus.isCodeInvalid){
                throw ApiException(httpStatus.code, if (httpStatus.msg == null) "" else httpStatus.msg!!, json)
            }
        }
        // Falls back to UTF-8 unless the content type names a charset, and uses the same charset
        // to encode and to decode.
        var charset = Charset.forName("utf-8")
        if (mediaType != null) {
            charset = mediaType.charset(charset)
        }
        
        val inputStream = ByteArrayInputStream(json.toByteArray(charset!!))
        val reader = InputStreamReader(inputStream,charset!!)
        val jsonReader = gson.newJsonReader(reader)
        var result: T? = null
        try {
            
            result = adapter.read(jsonReader)
        } catch (e: Exception) {
            // When the adapter fails, code and message are copied from the JSON and body stays
            // null; the cast to T is unchecked, so a mismatch shows up only where the caller uses
            // the result.
            try {
                val baseInfo = BaseInfo.BaseInfoImpl()
                baseInfo.code = jsonObject.getString("code")
                baseInfo.body = null
                baseInfo.message = jsonObject.getString("message")
                result = baseInfo as T
            } catch (e: Exception) {
                val baseInfo = ListBaseInfo.ListBaseInfoImpl<Any>()
                baseInfo.code = jsonObject.getString("code")
                baseInfo.body = null
                baseInfo.message = jsonObject.getString("message")
                result = baseInfo as T
            }

        }
        jsonReader.close()    
        reader.close()
        inputStream.close()
        return result!!
    }


    // Inline with a reified T, so that the TypeToken below holds the body's real type and Gson
    // builds a T, not a map.
    inline fun <reified T> str2Object(jsonStr: String?): BaseInfo<T>? {
        if (StringUtils.isEmpty(jsonStr)) {
            return null
        }
        val type = object : TypeToken<BaseInfo<T>>() {

        }.type
        return gson.fromJson(jsonStr, type)
    }

}
