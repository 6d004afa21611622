/*
 * Carries a dingtalkUserId, phonenumber, teachTitle, userId and userName, all as Strings, typed as
 * a ListBaseInfo of its own type.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

data class ServicePersonResp(
    val dingtalkUserId: String,
    val phonenumber: String,
    val teachTitle: String,
    val userId: String,
    val userName: String
) : ListBaseInfo<ServicePersonResp>()
