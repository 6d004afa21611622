/*
 * Pairs one date string with the CourseMajorInfoVo entries listed under it.
 */
package cn.dranerex.school.communication.response

data class CourseCalandInfo(
    val courseMajorInfoVos: List<CourseMajorInfoVo>,
    val date: String
)
