/*
 * Response extending BaseInfo typed with itself, holding a reassignable courseSchedule list of
 * RecentStudyBean.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class RecentLivingTasksResp(
        var courseSchedule: List<RecentStudyBean>
):BaseInfo<RecentLivingTasksResp>()
