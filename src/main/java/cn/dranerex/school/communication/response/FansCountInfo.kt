/*
 * Carries fansAmount and isVisiable as plain strings, with BaseInfo parameterized by this same
 * class.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class FansCountInfo(
    val fansAmount: String,
    val isVisiable: String
):BaseInfo<FansCountInfo>()
