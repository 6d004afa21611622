package cn.dranerex.school.communication.response

/**
 *
 * 描述: 用户课程（班级）
 */
data class RecruitTypeInfo4(
        val courseId: String,
        var isTotal: Int = 0,
        var percent: String = "0.00",
        val reportMonth: String,
        val customerId: String
)
