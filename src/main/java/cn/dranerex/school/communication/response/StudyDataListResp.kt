/*
 * Holds one study-record list entry as an immutable data class; equals, hashCode, copy and
 * toString use all constructor values.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * Passes its own type to ListBaseInfo; createTime is a Long, templateType and hasWorkOrder are
 * Int, and the rest are Strings.
 */
data class StudyDataListResp(
    val createTime: Long,
    val docUrl: String,
    val majorsId: String,
    val orderNum: String,
    val orderType: String,
    val orderTypeName: String,
    val productId: String,
    val productName: String,
    val schoolLogo: String,
    val productLogo: String,
    val schoolName: String,
    val signStatus: String,
    val signUrl: String,
    val testType: String,
    val templateType: Int,
    val hasWorkOrder: Int,
    val typeName: String
) : ListBaseInfo<StudyDataListResp>()
