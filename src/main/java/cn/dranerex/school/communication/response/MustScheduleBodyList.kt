package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * 我的、我的课表必学课程
 * @param cpId Long
 * @param cpName String
 * @param playUrl String
 * @param startTime Long  开课时间（时间戳）
 * @param endTime Long  结课时间（时间戳）
 * @param teachName String  教学方式
 * @param finishFlag Int  是否完成选课 0：未完成，1：已完成
 * @param teachMethod Int  教法 1：讲座解析，2：考试辅导，3：复习备考，4：考前押题，5：网页直播，6：语音直播
 */

data class MustScheduleBodyList(
        val playUrl: String,
        val startTime: Long,
        val endTime: Long,
        val teachName: String,
        val finishFlag: Int,
        val teachMethod: Int,
        val cpId: Long,
        val cpName: String
) : ListBaseInfo<MustScheduleBodyList>()
