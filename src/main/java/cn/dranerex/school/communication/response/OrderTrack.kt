package cn.dranerex.school.communication.response

/**
 * 订单跟进跟踪return参数
 */
data class OrderTrack(
    val content: String,
    val msgTime: String,
    val operator: String
)
