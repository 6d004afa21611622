/*
 * Data for one school in a list response: its id, name, number, logo and class info.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * classInfoVOList and schoolLogo are typed Any, so callers must check their type before use.
 */
data class OrderSchoolListResp(
    val `class`: String,
    val classInfoVOList: Any,
    val schoolId: Int,
    val schoolLogo: Any,
    val schoolName: String,
    val schoolNumber: String
) : ListBaseInfo<OrderSchoolListResp>()
