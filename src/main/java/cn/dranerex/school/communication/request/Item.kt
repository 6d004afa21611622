/*
 * Carries one order line's amounts, item code and name, and three scale factors as a MultipartBean
 * request body.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

data class Item(
    val amount: Double,
    val couponScale: Double,
    val itemCode: String,
    val itemName: String,
    val orderNo: String,
    val payAmount: Double,
    val zmScale: Double,
    val accScale: Double,
) : MultipartBean()
