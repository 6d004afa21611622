package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 *      @PackageName:      cn.dranerex.school.communication.response
 *      @Description:      今日活動
 */
data class StudentCountResp(
        val todayNumber: String,
        val totalNumber: String,
        val yesterdayNumber: String
) : BaseInfo<StudentCountResp>()
