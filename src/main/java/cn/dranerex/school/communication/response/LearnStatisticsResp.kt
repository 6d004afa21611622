/*
 * Wraps one RecruitTypeInfo3 value in a response that extends BaseInfo.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class LearnStatisticsResp(
    val recruitTypeInfo: RecruitTypeInfo3
):BaseInfo<LearnStatisticsResp>()
