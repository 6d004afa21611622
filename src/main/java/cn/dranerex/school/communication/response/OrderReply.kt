package cn.dranerex.school.communication.response

/**
 * 订单跟进回复return参数
 */
data class OrderReply(
    val replyContent: String,
    val replyDate: Long,
    val replyUser: String,
    val replyId: Int,
    val replyList:List<Reply>?,
    val replyStep: String,
    val replyUserImg:String,
    val isShowDot:Boolean
)
