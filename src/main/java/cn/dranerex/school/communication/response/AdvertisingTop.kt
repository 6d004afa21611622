/*
 * Holds one advertisement record as plain data: a title, a link, integer position, type and status
 * codes, begin and end times as strings, two sets of three image fields, and audit fields.
 */
package cn.dranerex.school.communication.response

/**
 * Only the adrImg fields are var. Reassigning one changes equals and hashCode, so a record stored
 * in a hashed set or map would no longer be found.
 */
data class AdvertisingTop(
    var adrImgOne: String,
    var adrImgThree: String,
    var adrImgTwo: String,
    val advertisingId: Int,
    val advertisingLink: String,
    val advertisingPosition: Int,
    val advertisingStatus: Int,
    val advertisingTitle: String,
    val advertisingType: Int,
    val beginTime: String,
    val createBy: String,
    val createTime: String,
    val endTime: String,
    val iosImgOne: String,
    val iosImgThree: String,
    val iosImgTwo: String,
    val remark: String,
    val searchValue: String,
    val updateBy: String,
    val updateTime: String,
    val whichDay: Int
)
