package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

import com.google.gson.annotations.SerializedName

/**
 * 题库目录信息
 */
data class QuestionChapterInfo(
    @SerializedName("createBy")
    val createBy: String,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("majorsCode")
    val majorsCode: String,
    @SerializedName("majorsId")
    val majorsId: Int,
    @SerializedName("majorsName")
    val majorsName: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("provinceCode")
    val provinceCode: String,
    @SerializedName("provinceName")
    val provinceName: String,
    @SerializedName("questionBankId")
    val questionBankId: Int,
    @SerializedName("remark")
    val remark: String,
    @SerializedName("schoolId")
    val schoolId: Int,
    @SerializedName("schoolName")
    val schoolName: String,
    @SerializedName("schoolNumber")
    val schoolNumber: String,
    @SerializedName("searchValue")
    val searchValue: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("testTypeId")
    val testTypeId: Int,
    @SerializedName("testTypeName")
    val testTypeName: String,
    @SerializedName("trainingLv")
    val trainingLv: Int,
    @SerializedName("type")
    val type: Int,
    @SerializedName("updateBy")
    val updateBy: String,
    @SerializedName("updateTime")
    val updateTime: String
) : BaseBody()
