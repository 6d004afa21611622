/*
 * A work order detail entry whose fields, including its ids, time and status, are all String.
 */
package cn.dranerex.school.communication.response

data class Detail(
    val content: String,
    val createTime: String,
    val empName: String,
    val replyUserType: String,
    val workOrderDetailId: String,
    val workOrderStatus: String
)
