/*
 * Pairs a coupon id with an item code and a Double price.
 */
package cn.dranerex.school.communication.response

data class CouponDetail(val itemCode: String,
                   val price: Double,
                   val couponId: String)
