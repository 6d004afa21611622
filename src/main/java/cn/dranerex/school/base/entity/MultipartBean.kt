package cn.dranerex.school.base.entity

import cn.dranerex.school.base.RefreshController
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.Serializable

/**
 * Base of the request bodies. [toJson] gives the fields as JSON (for a JSON-valued form field),
 * [toMap] the non-null fields as form fields, plus the paging fields of [controller] if there is
 * one; [toMapJson] is that map as JSON. The controller itself is never sent.
 */
open class MultipartBean(@Transient open val controller: RefreshController? = null) : Serializable {

    fun toJson(): String = gson.toJson(this)

    fun toMap(): MutableMap<String, String> {
        val map = LinkedHashMap<String, String>()
        for ((key, value) in gson.toJsonTree(this).asJsonObject.entrySet()) {
            if (!value.isJsonNull) map[key] = if (value.isJsonPrimitive) value.asString else value.toString()
        }
        controller?.let {
            map["pageNum"] = it.pageNum.toString()
            map["pageSize"] = it.pageSize.toString()
        }
        return map
    }

    fun toMapJson(): String = JsonObject().apply { toMap().forEach { (k, v) -> addProperty(k, v) } }.toString()

    private companion object {
        val gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes) = f.declaredClass == RefreshController::class.java
            override fun shouldSkipClass(clazz: Class<*>) = false
        }).create()
    }
}
