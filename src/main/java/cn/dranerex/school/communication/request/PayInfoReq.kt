/*
 * Carries order, amount, channel, product and goods fields plus a list of SubOrders as one
 * immutable request value.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

data class PayInfoReq(
    val orderNo: String,
    val amount: String,
    val payChannel: String,
    val productId: String,
    val goodsDetail: String,
    val subOrders: List<SubOrders>
):MultipartBean()
