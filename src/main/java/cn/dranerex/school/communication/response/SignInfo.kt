/*
 * Holds userSignCount, pictureUrl and sign as Strings, plus an Int zhimi, typed as a BaseInfo of
 * itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class SignInfo(
    val userSignCount: String,
    val pictureUrl: String,
    val zhimi: Int,
    val sign: String
) : BaseInfo<SignInfo>()
