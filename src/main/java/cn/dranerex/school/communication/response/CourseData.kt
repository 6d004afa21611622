/*
 * Carries a course's id, name, cover URL, counts and package id as a BaseBody subtype.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

data class CourseData(val courseId : Int, val courseName : String,
                      val coverUrl : String, val dataCount : Int,
                      val packageId : Int, val hasCourse : Int) : BaseBody() {

}
