/*
 * Carries a flag for whether login info exists, plus that login data.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class UnionidToLoginModel(
    val hasLoginInfo: Boolean,
    val loginInfo: LoginDataModel
) : BaseInfo<UnionidToLoginModel>()
