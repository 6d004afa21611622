/*
 * Holds one goods sales record, mostly as strings or untyped Any values, and serves as a list item
 * typed by its own class through ListBaseInfo.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * Because mode is a mutable constructor property with default 0, changing it changes this data
 * class's equals and hashCode results.
 */
data class GoodsInfoResp(
    val annexUrl: String,
    val `class`: String,
    val endTime: String,
    val goodsContent: Any,
    val goodsCount: String,
    val goodsDesc: Any,
    val goodsId: Any,
    val goodsType: Any,
    val ifAddNotify: String,
    val isUseZhimi: Any,
    val logisticsType: Any,
    val originalPrice: String,
    val salesId: String,
    val salesName: String,
    val salesPrice: String,
    val salesStatus: String,
    val salesType: String,
    val showAfterOver: String,
    val startTime: String,
    var mode: Int = 0
) : ListBaseInfo<GoodsInfoResp>()
