/*
 * One evaluation question with its sequence number, options, selections and answer.
 */
package cn.dranerex.school.communication.request

data class CourseEvaluationExt(
    val answer: String?,
    val questionName: String?,
    val questionOptions: String?,
    val questionSeq: Int,
    val selectOptions: String?
)
