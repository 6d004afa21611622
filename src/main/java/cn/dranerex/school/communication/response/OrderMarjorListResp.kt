package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * @File  OrderMarjorListResp
 * @Desc  订单专业列表 返回实体
 */
data class OrderMarjorListResp(
    val `class`: String,
    val majorsCode: String,
    val majorsId: Int,
    val majorsName: String
) : ListBaseInfo<OrderMarjorListResp>()
