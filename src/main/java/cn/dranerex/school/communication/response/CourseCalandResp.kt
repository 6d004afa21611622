/*
 * Lists per-date CourseCalandInfo entries and extends BaseInfo typed with this same class.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

import java.util.ArrayList

data class CourseCalandResp(
    val classScheduleCard: ArrayList<CourseCalandInfo>
) : BaseInfo<CourseCalandResp>()
