/*
 * Response carrying a Question list plus lastQuestionId, handled as BaseInfo.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class QuestionDetailResp2(
    val questionList:List<Question>,
    val lastQuestionId:String

):BaseInfo<QuestionDetailResp2>()
