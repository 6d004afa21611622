/*
 * Holds a search response with a Gp count and a Gp list.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 * gpCount is passed in separately and is not computed from gpList.
 */
data class StudentSearchResp(
    val gpCount: Int,
    val gpList: List<Gp>
) : BaseInfo<StudentSearchResp>()
