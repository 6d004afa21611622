/*
 * Holds the data of one class share record: its course, schedule and lecturer ids and names, its
 * share type, and counts of views, forwards and a total.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * Extends ListBaseInfo with itself as the type argument; as a data class, equality, hashing and
 * copy cover all sixteen constructor fields, and createTime is a Long, not a String as in
 * CommentResp.
 */
data class ClassRankInfoResp(val content: String,
                        val courseId: String,
                        val courseName: String,
                        val createTime: Long,
                        val effectiveHour: String,
                        val feeTimeCount: String,
                        val forwardCount: Int,
                        val id: Int,
                        val lecturerId: String,
                        val lecturerName: String,
                        val relaName: String,
                        val scheduleId: String,
                        val scheduleName: String,
                        val shareType: String,
                        val total: Int,
                        val viewCount: Int):ListBaseInfo<ClassRankInfoResp>()
