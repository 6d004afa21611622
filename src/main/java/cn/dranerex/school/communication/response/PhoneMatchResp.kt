/*
 * Immutable user record with mobile, id, name, sex and avatar, typed as ListBaseInfo of itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * Backticks let the keyword class serve as a property name.
 */
data class PhoneMatchResp(
    val `class`: String,
    val headImg: String,
    val mobile: String,
    val sex: String,
    val userId: String,
    val userName: String
) : ListBaseInfo<PhoneMatchResp>() {
}
