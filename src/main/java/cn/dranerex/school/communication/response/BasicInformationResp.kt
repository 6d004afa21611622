/*
 * Wraps a list of Result entries in a BaseInfo typed on itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class BasicInformationResp(
    val result: List<Result>
) : BaseInfo<BasicInformationResp>()
