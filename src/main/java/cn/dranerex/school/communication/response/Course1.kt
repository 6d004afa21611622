/*
 * Holds a course's id and name, a 0/1 has-course flag and a mutable checked flag that starts
 * false.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

data class Course1(
    val courseId: Int = 0,  //课程id
    val courseName: String, //课程或科目名称
    val hasCourse: Int = 0, //是否含有课程（0 不含有 ，1 含有）
    var checked: Boolean = false
) : BaseBody()
