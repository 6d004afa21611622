package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

import java.util.ArrayList

/**
 * 课程科目数据结构
 */
data class CourseSubjectsBody(
    val courseName: String,
    val courseId: Long,
    val coverUrl: String,
    val completePercent: Float,
    val hasCourse: Int,
    var customerCount: Int,
    var customerImgList: ArrayList<String>,
    var isSelected : Boolean,
    ) : BaseBody()
