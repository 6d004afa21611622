package cn.dranerex.school.communication.response

/**
 * 统计说明
 */
data class CourseStatistics(
    val attenPercent: Double,
    val attenScheduleCount: Int,
    val courseTimeTotal: String,
    val isStartScheduleMap: List<IsStartScheduleMap>,
    val learnTimeTotal: String,
    val scheduleTotal: String
)
