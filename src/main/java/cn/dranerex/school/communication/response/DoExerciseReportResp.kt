/*
 * Wraps a read-only list of RecruitTypeInfo4 as a BaseInfo of itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class DoExerciseReportResp(val recruitTypeInfo: List<RecruitTypeInfo4>) : BaseInfo<DoExerciseReportResp>()
