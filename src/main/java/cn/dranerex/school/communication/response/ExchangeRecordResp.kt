package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * 父亲名下 孩子兑换荣耀值记录
 */
data class ExchangeRecordResp(
    val `class`: String,
    val exchangeCount: String,
    val exchangeId: Any,
    val exchangeTime: String,
    val headImg: String,
    val mobile: String,
    val userName: String
):ListBaseInfo<ExchangeRecordResp>()
