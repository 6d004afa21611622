/*
 * Submits per-question answers for a chapter with course, pfsn and learn ids, answer count and
 * timing, as a MultipartBean.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

data class AnswerSubmitReq2(
    val questionDate: String,
    val courseId: String?,
    val pfsnId: String?,
    val answerCount: Int,
    val type: Int,
    val chapterId: String?,
    val learnId:String?,
    val answerQuestionId:String?,
    val startQuestionDate: String?,
    val endQuestionDate: String?,
    val lastQuestionId: String?,
    val answerTime: String?,
    val answerList:ArrayList<BdsLearnSubmitQuestionAnswer>
) : MultipartBean(){
    /**
     * As body properties, this and originDuration are excluded from equals, hashCode, toString and
     * copy.
     */
    var sectionId: String? = null
    var originDuration: Long = 0
}
