/*
 * Schedule entry with a mutable isSelect flag that starts false.
 */
package cn.dranerex.school.communication.response

data class AllSchedule(
    val classTime: Double,
    val scheduleId: String,
    val scheduleName: String,
    val userHas: String,
    var isSelect : Boolean = false
)
