/*
 * Groups course major info entries under one date, extending BaseBody.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

data class MonthCourseInfo(
    var courseMajorInfoVos: List<CourseMajorInfoVo>,
    var date: String,
    val `class`: String
) : BaseBody()
