/*
 * Gson-mapped entry carrying its child chapters, image list, parent id and question counts, built
 * on BaseBody.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName repeats its property name, so the JSON keys stay fixed even if a property is
 * renamed; equality compares every field, including the children list.
 */
data class Row(
    @SerializedName("children")
    val children: List<ChooseTypesChapter>,
    @SerializedName("code")
    val code: String,
    @SerializedName("coverUrl")
    val coverUrl: String,
    @SerializedName("doingNumber")
    val doingNumber: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("imgList")
    val imgList: List<String>,
    @SerializedName("name")
    val name: String,
    @SerializedName("pid")
    val pid: Int,
    @SerializedName("questionBankId")
    val questionBankId: Int,
    @SerializedName("questionNumber")
    val questionNumber: Int,
    @SerializedName("questionTotal")
    val questionTotal: Int,
    @SerializedName("status")
    val status: Int,
    @SerializedName("type")
    val type: Int
):BaseBody()
