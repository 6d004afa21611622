/*
 * Wraps a read-only list of RecruitTypeInfo2 as a BaseInfo of itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class DoExerciseLogResp(val recruitTypeInfo: List<RecruitTypeInfo2>) : BaseInfo<DoExerciseLogResp>()
