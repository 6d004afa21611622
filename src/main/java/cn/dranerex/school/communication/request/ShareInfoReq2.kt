/*
 * Immutable data class extending MultipartBean; data-class equality and copy cover all eleven
 * constructor fields.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

/**
 * effectiveHour and feeTimeCount are Strings, while id, pId and shareType are Int.
 */
data class ShareInfoReq2(
    val content: String,
    val effectiveHour: String,
    val feeTimeCount: String,
    val id: Int,
    val pId: Int,
    val shareType: Int,
    val lecturerId: String,
    val lecturerName: String,
    val scheduleId: String,
    val scheduleName: String,
    val shareUrl: String
) : MultipartBean()
