/*
 * Wraps a list of report entries in the shared BaseStruct response type.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

data class ReportDetailResp(
    val recruitTypeInfo: List<ReportDetailInfo>
):BaseStruct<ReportDetailResp>()
