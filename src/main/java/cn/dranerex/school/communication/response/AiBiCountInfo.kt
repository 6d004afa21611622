package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 * 我的ai币Info
 */
data class AiBiCountInfo(
    val couponCount: String,
    val fansCount: String,
    val helpCount: String,
    val headImg: String,
    val idCard: String,
    val learnInfo: String,
    val mobile: String,
    val nickname: String,
    val realName: String,
    val relation: String,
    val sex: String,
    val stdId: String,
    val stdName: String,
    val userId: String,
    val zhimiCount: String
) :
    BaseInfo<AiBiCountInfo>()
