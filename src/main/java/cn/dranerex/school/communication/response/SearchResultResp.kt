/*
 * Bundles search hits into information, schedule and teach lists, and extends BaseInfo typed with
 * itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class SearchResultResp(
        val information: List<Information>,
        val schedule: List<ScheduleSearch>,
        val teach: List<Teach>
) : BaseInfo<SearchResultResp>()
