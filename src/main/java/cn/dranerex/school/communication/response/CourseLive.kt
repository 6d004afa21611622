/*
 * Carries a course's ids, start and end times, and place fields as an immutable value; only
 * playBackStatus may be null.
 */
package cn.dranerex.school.communication.response

data class CourseLive(
    val courseId: String,
    val learnId: String,
    val teachMethod: Int,
    val cpId: Int,
    val startTime: Long,
    val endTime: Long,
    val cpName: String,
    val cpAddress: String,
    val playBackStatus: String?
)
