/*
 * Holds one question's answer code, right answer, correctness flag and answer time;
 * AnswerSubmitReq2 sends a list of these.
 */
package cn.dranerex.school.communication.request

data class BdsLearnSubmitQuestionAnswer(
    val questionId: String?,
    val answerCode: String?,
    val rightAnswer:String?,
    val isRight:Boolean,
    val answerTime: String?,
)
