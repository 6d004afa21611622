/*
 * Holds one scheduled lesson from a response, with course, teacher, room and video details; its
 * start and end times are numbers here, and its playback video id is a string.
 */
package cn.dranerex.school.communication.response

/**
 * Only isSign is a var, so it can change after construction; because it takes part in equals and
 * hashCode, changing it alters the object's hash. The backticks let the keyword class be used as a
 * property name.
 */
data class Schedule3(
  val accessCode: String,
  val avatar: String,
  val `class`: String,
  val courseId: Long,
  val courseName: String,
  val cpAddress: String,
  val cpDate: String,
  val cpId: Long,
  val cpName: String,
  val endTime: Long,
  var isSign: Int,
  val liveRoomId: String,
  val motto: String,
  val playBackStatus: String,
  val playBackVideoId: String,
  val pointTime: String,
  val resourceCount: Int,
  val startTime: Long,
  val summary: String,
  val teachMethod: Int,
  val teachName: String,
  val teacherSynopsis: String,
  val videoSource: String,
  val videoUrl: String
)
