/*
 * Wraps a read-only list of RecruitTypeInfo1 as a BaseInfo of itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class EnrollTypeResp(val recruitTypeInfo: List<RecruitTypeInfo1>) : BaseInfo<EnrollTypeResp>()
