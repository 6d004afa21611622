/*
 * Carries one advertisement: title, type, position, a display window from beginTime to endTime, a
 * link, and status.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

/**
 * Images come in two sets of three slots, iosImg and adrImg; createBy, updateBy, createTime and
 * updateTime sit alongside as plain strings.
 */
data class Advertising(
    val advertisingIid: Long,
    val advertisingTitle: String,
    val advertisingType: Int,
    val advertisingPosition: Int,
    val beginTime: String,
    val endTime: String,
    val advertisingLink: String,
    val iosImgOne: String,
    val iosImgTwo: String,
    val iosImgThree: String,
    val adrImgOne: String,
    val adrImgTwo: String,
    val adrImgThree: String,
    val updateTime: String,
    val createBy: String,
    val updateBy: String,
    val advertisingStatus: Int,
    val createTime: String,
    val remark: String
) : BaseBody()
