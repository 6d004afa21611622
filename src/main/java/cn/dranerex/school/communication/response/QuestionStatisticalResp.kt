package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/** The question leaderboard: a page of rows and the user's own standing. */
data class QuestionStatisticalResp(
    val questionStatisticalList: List<QuestionStatistical>?,
    val myQuestionStatistical: MyQuestionStatistical
) : BaseInfo<QuestionStatisticalResp>()
