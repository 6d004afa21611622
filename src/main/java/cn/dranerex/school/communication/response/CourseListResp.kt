/*
 * Holds one course entry of a list response as an immutable data class, with every field required
 * and no defaults.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * The field named class is in backticks because class is a Kotlin keyword; generated equals,
 * hashCode and copy cover all fifteen constructor fields.
 */
data class CourseListResp  constructor(
        val id: Int,
        val `class`: String,
        val courseId: Int,
        val courseName: String,
        val hasCourse: Int,
        val type: Int,
        val joinCount: Int,
        val scheduleCount: Int,
        val haveClassCount: Int,
        val courseChapterCount: Int,
        val startDate: String,
        val attributionType:Int,
        val bgCourseId:String,// 关联参数  attributionType:`0` 时为 `课程授权id`   `attributionType:1` 时为`内容方案id`
        val cstId: String,// 关联参数  attributionType:`0` 时为 `课程授权方案id`   `attributionType:1` 时为`课程id`
        val bgType:String,// 详见字典码：`CONTENT_TYPE`

) : ListBaseInfo<CourseListResp>()
