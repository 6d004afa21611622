/*
 * Carries one major's name, codes, training level, counts, class name and course list, and reports
 * the item type stored in itemType1, which defaults to 0.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

import com.google.gson.annotations.Expose

data class MajorSubjectBody(
    val majorName: String,  // 专业名称
    val majorId: Long,
    val majorsCode: String, // 专业代码
    val majorsType: String, // 专业类型编码
    val trainingLv: Int, // 培训级别
    val courseCount: Int, // 课程数量
    val studyingCount: Int, // 在学学科数量
    val className: String, //班级名称
    var courseList: ArrayList<CourseSubjectsBody>,
    @Expose var isChecked: Boolean = false,// 是否被选中过
    var itemType1: Int = 0
) : BaseBody() {

    /**
     * Returns the mutable itemType1, so setting that field changes the item type this body reports
     * through BaseBody.
     */
    override fun itemType(): Int {
        return itemType1
    }

}
