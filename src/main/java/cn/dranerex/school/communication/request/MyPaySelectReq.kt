/*
 * Holds the fields of a payment selection request as immutable values, all strings except the
 * integer zmDeduction.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

data class MyPaySelectReq(
    val accDeduction: String,
    val coupons: String,
    val dataSources: String,
    val grade: String,
    val items: String,
    val learnId: String,
    val payAmount: String,
    val payType: String,
    val tradeType: String,
    val zmDeduction: Int
):MultipartBean()
