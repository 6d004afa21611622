/*
 * Holds one student's payable-fee record: school, major, grade and enrollment details, order and
 * payment status, and a list of PayInfo3 payment entries, typed through BaseInfo with itself as
 * the type argument.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 * accAmount is a String while zmAmount is a Double, so the two amounts need different parsing and
 * formatting.
 */
data class PayAbleInfoResp(
    val accAmount: String,
    val enrollTime: String, // 入学时间
    val giftOrderNo: String, // 赠品订单号
    val grade: String, // 年级
    val headUrl: String, // 学院logo
    val learnId: String, // 学院学习id
    val orderStatus: String,
    val payFeeTime: String, // 支付时间
    val payInfos: List<PayInfo3>,
    val pfsnCode: String, // 专业代码
    val pfsnLevel: String, // 专业层次
    val pfsnName: String, // 专业名称
    val recruitType: String, // 招生形式
    val scholarship: String,
    val stdId: String,
    val stdName: String,
    val stdStage: String,
    val unvsId: String, // 学院id
    val unvsName: String, // 学院名称
    val winTips: String,
    val zmAmount: Double
) : BaseInfo<PayAbleInfoResp>()
