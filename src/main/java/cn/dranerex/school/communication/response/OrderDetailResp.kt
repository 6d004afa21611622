package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

/**
 * @File  OrderDetailResp
 * @Desc  订单详情 返回实体
 */
data class OrderDetailResp(
    val address: String,
    val cityName: String,
    val districtName: String,
    val goodsCount: String,
    val goodsId: String,
    val goodsImg: String,
    val goodsName: String,
    val goodsType: String,
    val jdOrderId: String,
    val mobile: String,
    val orderDesc: Any,
    val orderNo: String,
    val orderStatus: String,
    val orderTime: Long,
    val provinceName: String,
    val streetName: String,
    val transAmount: String,
    val unitPrice: String,
    val userName: String,
    val zhimiDeduction: String,
    val amount: String,
    val accDeduction: String,
    val freight: String
) : BaseStruct<OrderDetailResp>() {
}
