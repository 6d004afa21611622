/*
 * Carries one message record from a response, and every field is non-null.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

/**
 * Only customerMsgContent and customerMsgStatus are var, so just those two can change on an
 * existing instance; other fields need copy().
 */
data class MessageBody(
    val customerMsgId : Long,
    val messageId : String,
    val customerId : Long,
    val messageTitle : String,
    val messageLink : String,
    val messageTypeName : String,
    val messageTypeId : Int,
    val ext1 : String,
    val messageMiniImg : String,
    val messageContentImg : String,
    var customerMsgContent : String,
    val messageSendTime : String,
    val messageImportant : String,
    val liveAccessCode: String,
    val scheduleId: String,
    var customerMsgStatus : Int)
    :BaseBody()
