package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

/**
 * 用户数据
 *
 * @property customerId 用户id
 * @property userId 用户userId
 * @property nickname 用户昵称
 * @property headImg 用户头像
 * @property userType 用户类型
 * @property bindStuStatus 绑定学号状态
 */
data class LoginModel(
	val auth_token: String,
	val regDate: String,
	var relation: String,
	val needBind: String,
	val mobile: String,
	val openid: String? = null,
	val setPassword: Int? = 0,
	val customerId: Long,
	var realName: String, var headImg: String?, val province: String?, val city: String?,
	val idCard: String?, var sex: String?, val district: String?, val bindStuStatus: String,
	var nickname: String,
	val userType: Int, var userId: String?
) :
	BaseStruct<LoginModel>() {
	/**
	 * Declared outside the constructor, so data class equals, hashCode, copy and toString all
	 * ignore it.
	 */
	var extraInfo: MineInfoResp? = null //个人资料
	/**
	 * Starts at 0 until assigned; also excluded from data class equality.
	 */
	var questionBankId: Long = 0 //题库id
}
