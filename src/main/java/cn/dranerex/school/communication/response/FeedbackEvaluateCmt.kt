/*
 * Pairs one evaluation label with its integer value as a MultipartBean.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.MultipartBean

data class FeedbackEvaluateCmt(
    val cmtLabel: String,
    val cmtValue: Int
) : MultipartBean()
