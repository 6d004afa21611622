/*
 * Carries a dictionary label and value plus pName, as a ListBaseInfo of itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

data class CallTeacherInfoResp (
    val dictLabel: String,
    val dictValue: String,
    val pName: String
): ListBaseInfo<CallTeacherInfoResp>()
