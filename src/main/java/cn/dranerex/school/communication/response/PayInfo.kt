package cn.dranerex.school.communication.response

/**
 * 微信支付服务
 */
data class PayInfo(
    val appid: String,
    val noncestr: String, // 随机字符串
    val `package`: String, // 订单详情扩展字符串
    val partnerid: String, // 微信支付分配到商户号
    val paySign: String, // 支付签名
    val prepayid: String, // 预支付交易会话ID
    val timestamp: String // 时间戳
)
