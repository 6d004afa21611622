/*
 * Mutable record of one shared entry, carrying its course, schedule, lecturer, share link and view
 * and forward counters, typed as a list item through ListBaseInfo on itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * Times are Long values, while effectiveHour and feeTimeCount are strings; the properties have no
 * SerializedName, so keys must match these names.
 */
data class MyShareListResp(
    var content:String,
    var courseId:String,
    var courseName:String,
    var createTime:Long,
    var effectiveHour:String,
    var endTime:Long,
    var feeTimeCount:String,
    var lecturerId:String,
    var lecturerName:String,
    var scheduleId:String,
    var scheduleName:String,
    var shareId:Int,
    var shareTime:Long,
    var shareUrl:String,
    var shareUserId:String,
    var viewCount:Int,
    var forwardCount:Int,
    var headImg:String,
    var shareType:String
):ListBaseInfo<MyShareListResp>() {
    // Empty instance: blank strings and zero numbers
    constructor() : this("", "", "", 0L, "", 0L, "", "", "", "", "", 0, 0L, "", "", 0, 0, "", "")
}
