/*
 * Holds one course record as a plain data class with no logic; every field must be passed in and
 * none may be null, since no defaults or nullable types are declared.
 */
package cn.dranerex.school.communication.response

/**
 * Only cpId, cpName, playUrl and isSign are var, so only these can be changed in place; any other
 * field needs copy() to get a new value.
 */
data class CourseInfo(
    val accessCode: String,
    val avatar: String,
    var cpId: Int,
    var cpName:String,
    val empId: String,
    var playUrl: String,
    val courseId: String,
    val endTime: String,
    val fireLv: String,
    val isCollect: Int,
    val liveRoomId: String,
    val lookTime: Int,
    val isEvaluation: Int,
    val msg: String,
    val playBackStatus: String,
    val playBackVideoId: String,
    val playStatus: String,
    val privateDomainPrefix: String,
    val startTime: String,
    val teachMethod: Int,
    var isSign: Int,
    val teachName: String,
    val teacherSynopsis: String,
    val token: String,
    val userImg: String,
    val userName: String,
    val coord: String,
    val userRole:String,
    val usernumber: String,
    val sign: String,
    val cpAddress:String
)
