/*
 * Pairs a mobile number with a password as one immutable request value.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

data class SetPwdReq(val mobile:String,val password:String) : MultipartBean()
