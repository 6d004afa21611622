package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody
import com.google.gson.annotations.Expose

/**
 * Only constructor properties enter equals, hashCode, toString and copy; the flags below live in
 * the body, so items differing only in flags compare equal, and copy() resets them to false.
 */
data class ScheduleBody(
        val courseScheduleId: Long, // 课表Id
        val courseId: Long, // 课Id
        val courseName: String, // 课名称
        val classStartTime: String, // 上课开始时间
        val classEndTime: String, // 上课结束时间
        val attendFlag: Int, // 是否出勤，如果有出勤记录,该字段为1,如果没有记录该字段为0
        val liveLessonUrl: String, // 直播地址
        val liveLessonAccessCode: String, // 直播进入码
        val liveRoomId: String, // 直播房间号
        val playBackStatus: String, // 回放状态
        val playBackVideoId: String, // 回放视频ID
        val teachingMethod: Int, // 授课方式（1：线下面授，2：视频录播，3：云课堂录播，4：云课堂直播，5：线上辅导，10：轻咨询（IM））
        val courseType: Int, // 课程类型
        val scheduleStatus: Int,//课程状态 0:待直播,1:直播中,2:直播结束,3:待回放,4:回放中,5:回放失败
        val lessonAddress: String// 面授地点
): BaseBody() {

    /**
     * These flags start false and must be set after construction.
     */
    @Expose
    var firstItem: Boolean = false//是否为首个

    @Expose
    var isLastIndex: Boolean = false//是否为最后一个

    @Expose
    var preComplete: Boolean = false//单元考试评论是否完成

    @Expose
    var nextComplete: Boolean = false//下阶段考试评论是否完成

    @Expose
    var isStart: Boolean = false//是否为开始

    @Expose
    var isEnd: Boolean = false//是否为结束

    @Expose
    var completed: Boolean = false//是否完成(直播出勤完成 数据题完成  任务-视频 学案完成)
}
