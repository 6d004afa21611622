/*
 * Pairs a date with Schedule3 entries in a read-only List.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

data class CalendarDataResp2(
    val date: String,
    val schedules: List<Schedule3>
) : ListBaseInfo<CalendarDataResp2>()
