package cn.dranerex.school.communication.response

/**
 *
 * 描述: 课程资源-详细对象
 */
data class RecruitTypeInfo3(
        val classHour: String,
        val classHourTotal: String,
        val noAttendance: Int,
        val percent: String,
        val scheduleList: List<Schedule>
)
