package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

// 新版分享列表
data class MyShareListResp2(
    val content: String,
    val courseId: String,
    val courseName: String,
    val createTime: Long,
    val effectiveHour: String,
    val endTime: Long,
    val feeTimeCount: String,
    val lecturerId: String,
    val lecturerName: String,
    val scheduleId: String,
    val scheduleName: String,
    val shareId: Int,
    val id: Int,
    val shareTime: Long,
    val shareUrl: String,
    val shareUserId: String,
    val viewCount: Int
): BaseInfo<MyShareListResp2>()
