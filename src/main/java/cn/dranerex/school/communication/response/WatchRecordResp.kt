package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * 观看记录
 */
data class WatchRecordResp(
    val appType: Int, //0：班级直播 2直播课（研究版）, 3直播课（初中化学）
    val attendFlag: Int,//	是否到课
    val attendMode: String, //观看方式,主页播放默认回放方式否则直播 1：直播中 ,2：回放中, 3：预告 4,观看结束 5,正在初始化
    val endTime: String, //结束时间
    val liveLesson_accessCode: String, //网校接入码
    val playBackPrefaceUrl: String, //回放视频预览地址
    val playBackVideoId: String, //播放视频id
    var pointTime: String, //上次观看的时间点
    val roomId: String, //第三方直播房间id
    val roomTime: String,
    val scheduleId: String, //课表id
    val scheduleName: String, //课表名称
    val startTime: String, //开始时间
    val courseName: String, //课程名称
    val cpName: String,
    val cpId: String,
    val lookTime: String, //视频观看时间
    val duration: String, //视频总时长
    val majorId: Long,
    val teachingMethod: Int,//	-早课1 ,晚课2,早晚3
    val playBackStatus: String, //播放完成状态,是否完成状态 0：未完成 1：完成
    val learnId: String, //视频记录
    val videoCover: String //视频封面
) : ListBaseInfo<WatchRecordResp>()
