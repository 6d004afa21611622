/*
 * Carries per-course study statistics with counts and duration held as strings, plus nested watch
 * records.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * Only isOpen and watchRecord are var, so they can be changed after construction.
 */
data class StudyStatisticCourseResp2(
    val courseCount: String,
    val courseTimeCount: String,
    val courseId: Int,
    val courseName: String,
    val cpCount: String,
    val duration: String,
    var isOpen: Boolean,
    var watchRecord: List<WatchRecord2>,
    val signCount: String
) : ListBaseInfo<StudyStatisticCourseResp2>()
