/*
 * Wraps a list of Course values in a response type that extends BaseInfo, with itself as the type
 * argument.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class CourseListByDateResp(
    val courseList: List<Course>
) : BaseInfo<CourseListByDateResp>()
