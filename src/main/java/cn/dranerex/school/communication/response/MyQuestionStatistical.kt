/*
 * Holds one record of question-practice statistics read from JSON, with each property tied to the
 * same-named key through Gson's SerializedName and the class extending BaseBody.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody
import com.google.gson.annotations.SerializedName

/**
 * Timestamps stay as strings, durationTotal is a Long and accuracy a Double; nothing here parses
 * or checks them, and every property is read-only.
 */
data class MyQuestionStatistical(
    @SerializedName("accuracy")
    val accuracy: Double,
    @SerializedName("attendanceCount")
    val attendanceCount: Int,
    @SerializedName("attendanceUpdateTime")
    val attendanceUpdateTime: String,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("customerId")
    val customerId: Int,
    @SerializedName("durationTotal")
    val durationTotal: Long,
    @SerializedName("exerciseCount")
    val exerciseCount: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("lastNum")
    val lastNum: Int,
    @SerializedName("questionCount")
    val questionCount: Int,
    @SerializedName("questionUpdateTime")
    val questionUpdateTime: String,
    @SerializedName("ranking")
    val ranking: Int,
    @SerializedName("updateTime")
    val updateTime: String
) : BaseBody()
