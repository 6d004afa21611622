/*
 * Holds one birthday list entry on ListBaseInfo; createTime and orderTime are Long, while
 * birthdayTime stays a String and needs separate handling.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

data class BirthdayInfoResp(
    val createTime: Long,
    val customerId: Int,
    val customerName: String,
    val orderTime: Long,
    val emp_id: String,
    val examRegNumbers: String,
    val headImg: String,
    val idCard: String,
    val idcard_number: String,
    val birthdayTime: String,
    val phone: String
) : ListBaseInfo<BirthdayInfoResp>()
