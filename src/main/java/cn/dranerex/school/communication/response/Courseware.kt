package cn.dranerex.school.communication.response

/**
 * 课件信息
 */
data class Courseware(
    val coursewareId: Int,
    val coursewareName: String,
    val coursewareUrl: String,
    val createTime: String,
    val params: Params,
    val scheduleId: Int,
    val updateTime: String
)
