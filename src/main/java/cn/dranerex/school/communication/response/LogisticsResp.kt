/*
 * Holds one order's tracking events and waybill codes, typed through BaseInfo on itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class LogisticsResp(
    val jdOrderId: Long,
    val orderTrack: List<OrderTrack>,
    val waybillCode: List<WaybillCode>
) : BaseInfo<LogisticsResp>()
