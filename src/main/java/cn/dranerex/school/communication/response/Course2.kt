/*
 * Holds one course session's details, with its start and end times as Long values and its
 * attendance flag and resource count as Int.
 */
package cn.dranerex.school.communication.response

data class Course2(
    val cpAddress: String,
    val cpDate: String,
    val cpId: String,
    val cpName: String,
    val endTime: Long,
    val isSign: Int,//是否已经考勤
    val resourceCount: Int,//课程资源的个数
    val startTime: Long,
    val teachMethod: String,
    val teachName: String//老师名字
)
