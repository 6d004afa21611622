/*
 * Wraps a list of FeedbackEvaluateCmt label-value pairs in one MultipartBean.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.MultipartBean

data class FeedbackEvaluateCmtInfo(
    val cmt: List<FeedbackEvaluateCmt>
) : MultipartBean()
