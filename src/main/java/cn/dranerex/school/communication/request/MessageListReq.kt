package cn.dranerex.school.communication.request

import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.entity.MultipartBean

/**
 *  消息列表
 *
 */

data class MessageListReq(
    val customerId: Long? = null,
    val messageId: String? = null,
    val msgTypeId: String? = null,
    override val controller: RefreshController? = null,

    ) : MultipartBean(
    controller = controller
)
