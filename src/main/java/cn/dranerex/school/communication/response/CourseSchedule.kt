/*
 * Holds a course identifier paired with a cpId and its cpName.
 */
package cn.dranerex.school.communication.response

data class CourseSchedule(
    val courseId: Int,
    val cpId: Int,
    val cpName: String

)
