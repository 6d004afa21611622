/*
 * Holds question banks, chapter info and statistics; fake() syncs the first bank ID to the current
 * user.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.scheduler.DisposalApp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MultipleHomeResp(
    @SerializedName("questionBankList")
    val questionBankList: List<QuestionBank>?,
    @SerializedName("questionChapterInfoList")
    val questionChapterInfoList: List<QuestionChapterInfo>,
    @SerializedName("questionStatistical")
    val questionStatistical: QuestionStatistical,
    @Expose
    var fake: Boolean = false
) : BaseInfo<MultipleHomeResp>() {

    /**
     * Outside the constructor, so equals, hashCode and copy ignore it.
     */
    var homeResp: HomeResp? = null

    /**
     * 将第一个题库的ID同步给当前用户（无题库时为 0）
     * @return Boolean 题库列表为空时返回 true
     */
    fun fake(): Boolean {
        // Skipped when app or currentUser is null; a null or empty list writes 0L.
        DisposalApp.app?.currentUser?.questionBankId = questionBankList?.getOrNull(0)?.questionBankId ?: 0L
        // A null list counts as size 0, so it also returns true.
        return (questionBankList?.size ?: 0) <= 0
    }
}
