/*
 * Immutable report entry whose accuracy, creation time and month stay plain strings.
 */
package cn.dranerex.school.communication.response

data class ReportDetailInfo(
    val accuracy: String,
    val chapName: String,
    val createTime: String,
    val customerId: Int,
    val questionsTotal: Int,
    val reportMonth: String
)
