/*
 * Immutable value pairing course and schedule names with a schedule id string.
 */
package cn.dranerex.school.communication.response

data class H5ScheduleInfo(
    val courseName: String,
    val scheduleName: String,
    val scheduleId: String
)
