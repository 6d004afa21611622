package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * @description 缴费阶段
 */
data class PaymentPeriod(
    val amountPaid: Int,//已经缴纳人数
    val beAmountPaid: Int,//还需要缴纳人数
    val paymentAmount: Long,//剩余缴费阶段金额
    val paymentEndTime: Long,//缴费阶段结束时间
    val paymentQueue: Int,//缴费序号
    val paymentStartTime: Long//缴费阶段开始时间
) : ListBaseInfo<PaymentPeriod>() {
}
