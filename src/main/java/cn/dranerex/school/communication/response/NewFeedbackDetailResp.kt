/*
 * Response body pairing one work order with its list of order replies.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

data class NewFeedbackDetailResp(
    val orderReplyList: List<OrderReply>,
    val workOrder: WorkOrder
): BaseStruct<NewFeedbackDetailResp>()
