package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.MultipartBean

/**
 * Every field is non-null, so a reply without a quote still needs a replyQuote value.
 */
data class ReplyInfo(
        val wdId: String, //问答ID  评论父级ID
        val replyContent: String, //回复内容
        val replyQuote: String//回复引述内容 （父级回复引述）

) : MultipartBean()
