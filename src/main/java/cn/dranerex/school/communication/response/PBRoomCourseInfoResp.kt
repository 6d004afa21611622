package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
• 公播课 讲师/助教上课信息
 */
data class PBRoomCourseInfoResp(

    val accessCode: String,
    val allSchedules: List<AllSchedule>,
    val avatar: String,
    val courseId: Int,
    val desc: String,
    val endTime: Long,
    val gender: String,
    val isCollection: Int,
    val lecturerId: Int,
    val lecturerName: String,
    val liveRoomId: String,
    val lookTime: Int,
    val mobile: String,
    val fireLv: String,                //火力值
    val msg: String,
    val name: String,
    val playBackStatus: String,
    val playBackVideoId: String,
    val playStatus: String,
    val privateDomainPrefix: String,
    val scheduleId: Int = 0,
    val scheduleName: String,
    val startTime: Long,
    val teachingMethod: Int,
    val token: String,
    val userImg: String,
    val userName: String,
    val userRole: String,
    val isEvaluation: Int,                   //当前课节是否需要评价：0：否；1：是
    val usernumber: String
) : BaseInfo<PBRoomCourseInfoResp>()
