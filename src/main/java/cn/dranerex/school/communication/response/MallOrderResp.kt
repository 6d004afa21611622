/*
 * Describes one mall order's goods, logistics, status and amount as a ListBaseInfo typed by
 * itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * Only orderTime is numeric; ids, statuses, types and transAmount are kept as Strings, not parsed
 * numbers.
 */
data class MallOrderResp(
    val goodsId: String,
    val goodsImg: String,
    val goodsName: String,
    val goodsType: String,
    val jdGoodsType: String,
    val jdOrderId: String,
    val logisticsName: String,
    val orderNo: String,
    val orderStatus: String,
    val orderTime: Long,
    val salesName: String,
    val salesType: String,
    val transAmount: String,
    val transportNo: String
) : ListBaseInfo<MallOrderResp>()
