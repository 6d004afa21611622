/*
 * Holds one Order with claimUser, saleUser and tmkUser strings.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 * Passes itself as BaseInfo's type argument.
 */
data class ClaimDetailResp(
    val claimUser: String,
    val order: Order,
    val saleUser: String,
    val tmkUser: String
) : BaseInfo<ClaimDetailResp>()
