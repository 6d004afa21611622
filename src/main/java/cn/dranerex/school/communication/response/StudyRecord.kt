/*
 * Holds one course's study record: progress, live-room access, playback and schedule fields.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

/**
 * Every property is a non-null val, so all fields must be supplied.
 */
data class StudyRecord(
    val courseId: Long,
    val studyPercent: Float,//课程进度（百分比）
    val liveRoomId: String,
    val liveLessonAccessCode: String,
    val playBackStatus: String,
    val playBackVideoId: String,
    val coverUrl: String,
    val courseName: String,
    val courseScheduleId: String,//直播计划id
    val courseScheduleName: String,
    val createTime: String
) : BaseBody()
