/*
 * Holds one immutable response record of thirty values, mixing course, teacher, user, timing and
 * video fields, for code that reads it through BaseInfo.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 * Every property is a non-null val, so each value must be supplied at construction; equals,
 * hashCode, toString and copy compare or carry all thirty, and the class passes itself as
 * BaseInfo's type argument.
 */
data class PBRoomCourseInfoNewResp(
    val accessCode: String,
    val avatar: String,
    val cpId: Int,
    val lookTime: Int,
    val isEvaluation: Int,
    val isCollect: Int,
    val empId: String,
    val fireLv: String,
    val cpName: String,
    val endTime: String,
    val liveRoomId: String,
    val motto: String,
    val msg: String,
    val playBackStatus: String,
    val playBackVideoId: String,
    val playStatus: String,
    val pointTime: String,
    val privateDomainPrefix: String,
    val startTime: String,
    val summary: String,
    val teachMethod: String,
    val teachName: String,
    val teacherSynopsis: String,
    val token: String,
    val userImg: String,
    val userName: String,
    val userRole: String,
    val usernumber: String,
    val videoSource: String,
    val videoUrl: String
) : BaseInfo<PBRoomCourseInfoNewResp>()
