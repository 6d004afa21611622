/*
 * Holds one recruit type's school, major and CourseProgres list.
 */
package cn.dranerex.school.communication.response

/**
 * Unlike RecruitTypeInfo, has no customerId or checked flag.
 */
data class RecruitTypeInfo1(
    val courseProgress: List<CourseProgres>,
    val majorName: String,
    val schoolName: String,
    val typeId: Int,
    val typeName: String,
)
