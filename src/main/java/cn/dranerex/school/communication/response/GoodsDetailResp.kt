package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

/**
 * @description：商品详情resp
 */
data class GoodsDetailResp(
	val activityEndTime: String,
	val activityStartTime: String,
	val address: String,
	val annexInfos: List<AnnexInfo>,
	val changeParts: List<Any>,
	val comments: List<Any>,
	val courseType: String,
	val endTime: String,
	var exchangeCount: String,
	var goodsContent: String,
	var goodsCount: String,
	val goodsDesc: String,
	val goodsId: String,
	val goodsType: String,
	val ifAddNotify: String,
	val ifExchange: String,
	val isUseZhimi: String,
	val jdGoodsType: String,
	val location: String,
	val logisticsType: String,
	val onceCount: String,
	val originalPrice: String,
	val salesId: String,
	val salesName: String,
	val salesPrice: String,
	val salesStatus: String,
	val salesType: String,
	val showAfterOver: String,
	val skuId: String,
	val startTime: String,
	val takein: String
) : BaseStruct<GoodsDetailResp>()
