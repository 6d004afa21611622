package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

/**
 *  手机号登录接口
 *
 */


data class LoginReq(
    val mobile: String,
    val registrationId: String? = null,
    val push_type: String? = null,
    val loginType: Int,
    val valicode: String? = null,
    val openid: String? = null,
    val unionId: String? = null,
    val password: String? = null,
    val appType: String = "3",
    val regChannel: String = "5",
    val bindType: String = "1"
) : MultipartBean()
