/*
 * Holds one collected schedule entry as four read-only strings, all required.
 */
package cn.dranerex.school.communication.response

data class ScheduleCollection(
    val cpId: String,
    val cpName: String,
    val createTime: String,
    val name: String
)
