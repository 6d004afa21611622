/*
 * Holds one schedule entry as a mutable data class. Every property has a default, so an instance
 * can be built with no arguments and filled in field by field, and it extends ListBaseInfo typed
 * with itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * As a data class, its equals, hashCode and copy use only these constructor properties, so two
 * entries with the same values compare equal.
 */
data class ScheduleBodyNew(
    var accessCode: String = "", //密码
    var avatar: String = "", //头像
    var courseId: Long = 0L, //课程ID
    var courseName: String = "",//课程名称
    var cpAddress: String = "",//课程讲座地址
    var cpDate: String = "",//课程日期
    var cpId: Long = 0L, //id
    var cpName: String = "", //名字
    var endTime: Long = 0L, //结束时间
    var isSign: Int = 0,//1为已签到
    var liveRoomId: String = "",//直播房间号
    var motto: String = "",//信念格言
    var playBackStatus: String = "",
    var playBackVideoId: String = "",
    var pointTime: String = "",
    var resourceCount: String = "",
    var startTime: Long = 0L,//开始时间
    var summary: String = "",//课程介绍
    var teachMethod: Int = 0,//授课方式
    var teachName: String = "",//授课老师名字
    var teacherSynopsis: String = "",//授课老师简介
    var videoSource: String = "",
    var videoUrl: String = "",
    var index: Int = 0
) : ListBaseInfo<ScheduleBodyNew>()
