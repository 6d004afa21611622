/*
 * Pairs a list of CourseEvaluationExt entries with a nullable scheduleId, without extending
 * MultipartBean.
 */
package cn.dranerex.school.communication.request

data class EvaluateAnswerReq(
    val courseEvaluationExt: List<CourseEvaluationExt>,
    val scheduleId: String?
)
