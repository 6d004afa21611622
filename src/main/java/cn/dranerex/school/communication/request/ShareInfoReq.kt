/*
 * Holds share details for a schedule and lecturer, all strings except the integer id; data class
 * equality compares every constructor field.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

data class ShareInfoReq(
    val content: String,
    val effectiveHour: String,
    val feeTimeCount: String,
    val id: Int,
    val lecturerId: String,
    val lecturerName: String,
    val scheduleId: String,
    val scheduleName: String,
    val shareUrl: String
): MultipartBean()
