package cn.dranerex.school.communication.response

/**
 *
 * 导师信息2
 */

data class TeachInfo2(
    val avatar: String,
    val teacherSynopsis: String,
    val sex: String,
    val isCollection : Int,
    val empName : String
)
