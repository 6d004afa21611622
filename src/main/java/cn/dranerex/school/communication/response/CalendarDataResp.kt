/*
 * Holds one date's course schedules, typed as a ListBaseInfo of itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

data class CalendarDataResp(
    val date: String,
    val schedules: ArrayList<Course>
) : ListBaseInfo<CalendarDataResp>()
