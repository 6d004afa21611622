package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 *
 * 信息
 */

data class TeacherInfoCardResp(
    val backGround: String?,
    val empAnnexType: String,
    val empId: String,
    val empName: String,
    val mobile: String,
    val motto: String,
    val wxQrCodeUrl: String
) : BaseInfo<TeacherInfoCardResp>()
