/*
 * Wraps a MessageBody list and a total count as BaseInfo of itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class MessageResp(
    val messageList :ArrayList<MessageBody>,
    val total : Int)
    :BaseInfo<MessageResp>()
