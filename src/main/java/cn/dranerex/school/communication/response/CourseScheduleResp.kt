/*
 * Models course progress totals plus a list of ScheduleBody entries, extending BaseInfo typed to
 * itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class CourseScheduleResp(
    var allCourse: Int,//所有课程
    var attendCourse: Int,//上课课程数
    var percent: Int,//课程完成比例
    val courseList: ArrayList<ScheduleBody>

) : BaseInfo<CourseScheduleResp>()
