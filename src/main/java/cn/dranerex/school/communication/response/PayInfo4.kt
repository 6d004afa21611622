/*
 * Groups PayInfo3 items under one item year, with a changeable selection flag and money amount.
 */
package cn.dranerex.school.communication.response

data class PayInfo4(
    val itemYear: Int,
    val payInfos: MutableList<PayInfo3>,
    var isSelect: Boolean,
    var money: Double
)
