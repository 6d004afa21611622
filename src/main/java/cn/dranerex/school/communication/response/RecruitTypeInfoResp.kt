package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

/**
 *
 * 描述: 获取意向类型
 */
data class RecruitTypeInfoResp(
        val recruitTypeInfo: List<RecruitTypeInfo>
) : BaseStruct<RecruitTypeInfoResp>()
