package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * 缴费规则期数return参数
 */
data class OrderPeriodResp(
    val amountPaid: String,
    val beAmountPaid: String,
    val `class`: String,
    val orderNum: String,
    val orderPeriodId: String,
    val paymentAmount: String,
    val paymentEndTime: Long,
    val paymentQueue: String,
    val paymentStartTime: Long,
    val status: Int,
    var isSelect:Boolean = false

) : ListBaseInfo<OrderPeriodResp>()
