package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

/**
 * All three fields are non-null, so callers must supply each one.
 */
data class ChangePwdReq(
    val customerId: Long,//	客户ID	Long
    val verifyCode: String,//	验证码	String
    val newPassword: String,//	新密码	String
) : MultipartBean()
