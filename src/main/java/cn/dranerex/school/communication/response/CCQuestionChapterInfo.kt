/*
 * Models one question-bank chapter parsed by Gson, each property bound to its SerializedName key.
 * Through BaseBody, the chapter's own type value doubles as its item type; questionNumber and type
 * stay var for later changes.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody
import com.google.gson.annotations.SerializedName

/**
 * Elements of children carry no declared type, so they are left untyped.
 */
data class CCQuestionChapterInfo(
    @SerializedName("children")
    val children: List<Any>,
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
    var questionNumber: Int,
    @SerializedName("questionTotal")
    val questionTotal: Int,
    @SerializedName("status")
    val status: Int,
    @SerializedName("type")
    var type: Int
) : BaseBody(){
    /**
     * Reads type at call time, so reassigning type changes the result.
     */
    override fun itemType(): Int {
        return type
    }
}
