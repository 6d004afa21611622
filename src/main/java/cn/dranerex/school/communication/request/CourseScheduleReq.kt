/*
 * Schedule query by customerId; queryDate, courseId and packageId default to null when omitted.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

data class CourseScheduleReq(
    val customerId: Long?,
    val queryDate: String? = null,
    val courseId: String? = null,
    val packageId: String? = null
) : MultipartBean()
