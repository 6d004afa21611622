package cn.dranerex.school.communication.response

/**
 * 快递信息数据模型
 */
data class WaybillCode(
    // 进入快递100中获取到的快递公司拼音简写
    val carrier: String,
    // 进入快递100中获取到面单号
    val deliveryOrderId: String,
    // 订单号
    val orderId: String,
    // 父订单号
    val parentId: String
)
