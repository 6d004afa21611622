/*
 * Data class extending MultipartBean that groups five String fields: mobile, verifyCode, openid,
 * unionid and headImg.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

data class WechatBindReq(
    val mobile: String,
    val verifyCode: String,
    val openid: String,
    val unionid: String,
    val headImg: String
) : MultipartBean()
