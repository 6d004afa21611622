/*
 * Retrofit converter factory that looks up a Gson TypeAdapter for each declared body type. It
 * passes that adapter, with the shared Gson, to the custom request or response converter.
 * Instances come only from create, which uses a new default Gson when none is given.
 */
package cn.dranerex.school.base.gson

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Objects
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Description : Gson解析，泛型转换
 */
class CustomGsonConverterFactory private constructor(gson:Gson):Converter.Factory() {
    
    private val gson:Gson? = gson

    init {
        Objects.requireNonNull(gson, "gson == null")
    }
    
    override fun responseBodyConverter(type:Type?, annotations:Array<Annotation>?, retrofit:Retrofit?):Converter<ResponseBody, *> {
        // The non-null assertion means a null type throws NullPointerException before any adapter
        // lookup.
        val adapter = gson!!.getAdapter(TypeToken.get(type!!))
        
        return CustomGsonResponseBodyConverter(gson,adapter,retrofit)
        
    }
    
    override fun requestBodyConverter(type:Type?, parameterAnnotations:Array<Annotation>?, methodAnnotations:Array<Annotation>?, retrofit:Retrofit?):Converter<*, RequestBody> {
        val adapter = gson!!.getAdapter(TypeToken.get(type!!))
        
        return CustomGsonRequestBodyConverter(gson,adapter)
    }
    
    
    companion object {
        fun create(gson:Gson = Gson()):CustomGsonConverterFactory{
            return CustomGsonConverterFactory(gson)
        }
    }
}
