/*
 * Data class extending MultipartBean with four fields, where id is a String.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

data class ShareInfoReq3(
    val id: String,
    val scheduleId: String,
    val scheduleName: String,
    val shareType: Int
) : MultipartBean()
