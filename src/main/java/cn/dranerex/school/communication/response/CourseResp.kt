/*
 * Pairs the list of majors with the per-month course lists; both lists are required and non-null.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class CourseResp(val majorList: List<Major> /*专业*/,
                      val monthCourseInfo: List<MonthCourseInfo> /*专业中每个月对应的课程*/): BaseInfo<CourseResp>()
