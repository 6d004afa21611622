/*
 * Mutable, nullable order, user and receipt fields, grouped in a MultipartBean subclass.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

data class ClaimOrderInfoReq(
    var orderId: String?,
    var tmkUserId: String?,
    var saleUserId: String?,
    var receiptNum: String?,
    var receiptImg: String?
) : MultipartBean()
