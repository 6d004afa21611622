/*
 * Describes one order item's fee, offer and payable amounts, with a changeable selection flag and
 * nullable coupon details that default to an empty list.
 */
package cn.dranerex.school.communication.response

data class PayInfo3(
    val feeAmount: Double,
    val itemCode: String,
    val itemName: String,
    val itemType: String,
    val itemYear: Int,
    val offerAmount: Double,
    val orderSeq: Int,
    val payable: Double,
    val subOrderNo: String,
    var isSelect: Boolean,
    val subOrderStatus: Int,
    var couponDetails: MutableList<CouponDetail>?= arrayListOf()
)
