package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody
import com.google.gson.annotations.SerializedName

/**
 * 类型对象
 *
 */
data class QuestionType(
        @SerializedName("num")
        val num: Int?,
        @SerializedName("questionTypeName")
        val questionTypeName: String,
        @SerializedName("total")
        val total: Int,
        @SerializedName("type")
        val type: Int) : BaseBody()
