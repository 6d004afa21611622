/*
 * Holds one course session's details, such as live and playback identifiers, teacher data, timing
 * and access token, as a read-only record except for three mutable fields.
 */
package cn.dranerex.school.communication.response

/**
 * Because isSelect, index and isSign are vars in a data class, changing them alters equals and
 * hashCode, so avoid mutating instances held in hash-based collections.
 */
data class CourseClassDetailResp(
    val accessCode: String,
    val avatar: Any,
    val cpId: Int,
    val cpName: String,
    val endTime: String,
    var isSelect: Boolean,
    val liveRoomId: String,
    val motto: Any,
    val msg: String,
    val playBackStatus: String,
    val playBackVideoId: String,
    val playStatus: String,
    val pointTime: Any,
    val privateDomainPrefix: String,
    val startTime: String,
    val summary: Any,
    val teachMethod: Int,
    val teachName: String,
    val teacherSynopsis: Any,
    val token: String,
    val userImg: String,
    val userName: String,
    val userRole: String,
    val usernumber: String,
    val videoSource: Any,
    val playUrl: String,
    val empId: String,
    var index: Int,
    var isSign: Int,
)
