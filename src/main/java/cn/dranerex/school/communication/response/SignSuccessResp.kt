/*
 * Holds pictureDesc, pictureUrl, a Long time, userSignCount and an Int zhimi, typed as a BaseInfo
 * of itself. Its sign is an Int, while SignInfo keeps sign as a String.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class SignSuccessResp(
    val pictureDesc: String,
    val pictureUrl: String,
    val sign: Int,
    val time: Long,
    val userSignCount: String,
    val zhimi: Int
) : BaseInfo<SignSuccessResp>()
