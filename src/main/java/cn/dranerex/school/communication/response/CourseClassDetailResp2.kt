/*
 * Pairs one course's info with its session list, whose reference is replaceable.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class CourseClassDetailResp2(val courseInfo: CourseInfo, var courseList: List<CourseClassDetailResp>) :
    BaseInfo<CourseClassDetailResp2>() {
}
