/*
 * Holds one schedule hit from a search as four string fields.
 */
package cn.dranerex.school.communication.response

data class ScheduleSearch(
    val classTime: String,
    val id: String,
    val name: String,
    val teachName: String
)
