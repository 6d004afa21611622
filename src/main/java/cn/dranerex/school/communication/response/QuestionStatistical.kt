package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

/** A row of the question leaderboard: who, and their accuracy, exercise count and study time. */
data class QuestionStatistical(
    val headImg: String?,
    val customerName: String?,
    val accuracy: Double,
    val exerciseCount: Int,
    val durationTotal: Long
) : BaseBody()
