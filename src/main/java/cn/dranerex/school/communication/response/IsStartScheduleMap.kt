/*
 * Holds one schedule's timing, room and playback fields; every value, flags and times included, is
 * a String.
 */
package cn.dranerex.school.communication.response

data class IsStartScheduleMap(
    val attendFlag: String,
    val attendMode: String,
    val endTime: String,
    val liveLesson_accessCode: String,
    val playBackVideoId: String,
    val roomId: String,
    val roomTime: String,
    val scheduleId: String,
    val scheduleName: String,
    val startTime: String,
    val teachingMethod: String
)
