package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * 最近观看（移动端学习）
 */
data class WatchRecordNewResp(
    //移动端appType = 0课程回放、2直播课（研究版）、3直播课（初中化学）、4你问我答、5帮帮忙
    val appType : Int,
    //最近观看时间
    val createTime : String,
    //上次观看的时间点
    val pointTime : Any,
    //课程名称
    val productName : String,
    //课表名称
    val scheduleName : String
) : ListBaseInfo<WatchRecordNewResp>()
