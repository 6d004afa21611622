/*
 * Submits answered question rows for a course chapter with start and end times, duration and sign,
 * as a MultipartBean.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean
import cn.dranerex.school.communication.response.QuestionDetailResp

data class AnswerSubmitReq(
    val type: Int,
    val courseId: String?,
    val chapterId: String?,
    var duration: Int,
    val startTime: String?,
    val endTime: String?,
    val questionList:ArrayList<QuestionDetailResp.DetailRow>,
    val maxQuestionId: String?,
    val sign: String?
) : MultipartBean(){
        /**
         * Because they are declared in the body, this and originDuration stay out of equals,
         * hashCode, toString and copy, so they must be set after construction.
         */
        var sectionId: String? = null
        var originDuration: Long = 0
}
