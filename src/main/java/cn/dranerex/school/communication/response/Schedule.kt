/*
 * Holds one schedule entry from a response as a value object, with its times and codes kept as
 * strings and its study entries nested as a list.
 */
package cn.dranerex.school.communication.response

/**
 * Equality, hashing and copy come from all thirteen constructor properties, including the nested
 * study list.
 */
data class Schedule(
    val attendMode: String,
    val endTime: String,
    val liveLesson_accessCode: String,
    val playBackVideoId: Int,
    val roomId: String,
    val roomTime: String,
    val scheduleId: Int,
    val scheduleName: String,
    val startTime: String,
    val studyHour: String,
    val teachingMethod: Int,
    val attendFlag: String,
    val studylist: List<Studylist>
)
