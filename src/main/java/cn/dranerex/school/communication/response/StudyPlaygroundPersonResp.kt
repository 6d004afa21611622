/*
 * Holds one person entry of a list; helpCount, isHelp, supportContent and supportType are var, so
 * they can change after construction.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * Equality and hashCode include those var fields, so changing them changes both.
 */
data class StudyPlaygroundPersonResp(
    val customerId: String,
    val gender: Boolean,
    val headImg: String,
    var helpCount: Int,
    var isHelp: Int,
    val nickname: String,
    val productId: String,
    val studyCount: Int,
    var supportContent: String,
    var supportType: String,
    val userId: String,
    val watchDuration: Int
) : ListBaseInfo<StudyPlaygroundPersonResp>()
