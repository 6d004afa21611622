/*
 * Leaderboard request that passes its refresh controller up to MultipartBean; customerId defaults
 * to makeCustomerIdOrNull's result, or 0 when that is null.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.entity.MultipartBean
import cn.dranerex.school.base.ext.makeCustomerIdOrNull

data class LeaderBoardReq(
    val type:Int,
    val property:String,
    val customerId:Long = makeCustomerIdOrNull()?:0,
    override val controller: RefreshController?
): MultipartBean(
    controller
)
