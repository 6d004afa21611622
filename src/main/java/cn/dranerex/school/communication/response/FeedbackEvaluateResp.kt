/*
 * Holds one dictionary entry of a feedback-evaluation response. Only dictValue and evaluate are
 * var, so only those two can be reassigned after construction.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

data class FeedbackEvaluateResp(
    val description: String,
    val dictId: String,
    val dictName: String,
    var dictValue: String,
    val ext1: Any,
    val ext2: Any,
    val orderNum: String,
    val pId: String,
    var evaluate: String,
    val updateTime: Any,
    val updateUser: Any,
    val updateUserId: Any


) : ListBaseInfo<FeedbackEvaluateResp>()
