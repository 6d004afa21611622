package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

/**
 * 学习统计
 */
data class StudyStatistical(
    val studyCount: Int,
    val attendanceCount: Int,
    val weekStudyCount: Int
) : BaseBody()
