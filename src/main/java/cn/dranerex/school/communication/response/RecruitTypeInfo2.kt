package cn.dranerex.school.communication.response

/**
 *
 * 描述: 课程分析-详细对象
 */
data class RecruitTypeInfo2(
        val listInfo: List<Info>,
        val majorName: String,
        val majorsId: Int,
        val schoolName: String,
        val typeId: Int,
        val typeName: String
)
