/*
 * Models a login result with an auth token, registration and binding fields, and a nested UserInfo
 * profile; setPassword defaults to 0 when omitted.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class LoginDataModel(
    val auth_token: String,
    val regDate: String,
    val relation: String,
    val needBind: String,
    val openid: String?,
    val setPassword: Int = 0,
    val userInfo: UserInfo
) : BaseInfo<LoginDataModel>() {

    /**
     * User profile nested in the login result; its nullable fields may be missing, and customerId
     * falls back to "0" when not passed.
     */
    data class UserInfo(
        val realName: String,
        val headImg: String?,
        val province: String?,
        val city: String?,
        val idCard: String?,
        val sex: String?,
        val district: String?,
        val bindStuStatus: String,
        val nickname: String,
        val mobile: String,
        //客服ID
        val customerId: String = "0",
        val userId: String
    )

}
