package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * 历史缴费
 */
data class PayInfoListResp(
    val campusId: String,//	校区编号
    val checkUser: Any,//	审核人
    val checkUserId: Any,//	审核人编号
    val chnAmount: String,//	金额中文大写
    val couponScale: Double,
    val demurrageScale: Double,
    val grade: String,//	 年级
    val homeCampusId: Any,
    val itemCode: String,//	费用编码
    val itemName: String,//	费用名称
    val itemYear: Int,//	费用年份
    val learnId: String,//	学习中心编号
    val orderNo: String,//	订单编号
    val outSerialNo: String,//	ONES流水
    val payAmount: Double,//	 实缴
    val payNo: String,//	 缴费编号
    val payTime: String,//	 缴费时间
    val payable: Double,//	 应缴
    val paymentType: Int,//	 缴费类型 1、 缴费复核   2  缴费变更   3 欠费减免  4  错误冲正  5  欠费管理   0  在线缴费
    val pfsnCode: String,//	 专业编码
    val pfsnLevel: String,//	 层次
    val pfsnName: String,//	 专业名称
    val stdName: String,//	 姓名
    val subOrderNo: String,//	 子订单号
    val unvsName: String,//	高校名称
    val zmScale: Double
) : ListBaseInfo<PayInfoListResp>()
