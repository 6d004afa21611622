package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/** The reply of getStatisticsByQuestionsType; no caller reads its content. */
class QuestionProgressResp : BaseInfo<QuestionProgressResp>()
