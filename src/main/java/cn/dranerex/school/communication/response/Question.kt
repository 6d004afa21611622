/*
 * Holds one question with its answer options, stored and user answers, correctness and collection
 * state, and can produce a typed copy of itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

/**
 * Only the var fields (answers, correctness, collection) can be reassigned after construction.
 */
data class Question(
    var answerInfoList: List<AnswerInfo>,
    val chapterId: String,
    val `class`: String,
    var collection: Int,
    val courseId: String,
    val questionBankId: String,
    val questionDifficulty: Int,
    val questionId: Long,
    val questionName: String,
    val questionType: String,
    val remark: String,
    var rightAnswer: String,
    var myAnswer: String?,
    /**考试阶段，填空题答案编码*/
    var answerCode: String,
    val score: String,
    val testType: Int,
    var isCorrect: Int,//0 答错，1答对
    val stem: String,
    /*0(数据库中没有改字段)  1 历史答题中有 2 （错题中有，并且是错题类型）3（错题集中有，并且是收藏类型）4（收藏中有，并且是测试类型）5（收藏中有，并且是单元类型）6（收藏中有，并且是考试类型）*/
    val type: String
) :
    BaseBody(), Cloneable {
    public override fun clone(): Question {
        // The copy is cast back to Question, so var fields can be reassigned on it without
        // changing this instance.
        return super.clone() as Question
    }
}
