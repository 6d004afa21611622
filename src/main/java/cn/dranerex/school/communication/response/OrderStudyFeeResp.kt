package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 * 缴费规则selectFee参数
 */
data class OrderStudyFeeResp(
    val miscellaneousFee: List<MiscellaneousFee>,
    val discountReason: List<String>,
    val reducedAmount: Long?,
    var paymentPeriod: List<PaymentPeriod>

) : BaseInfo<OrderStudyFeeResp>()
