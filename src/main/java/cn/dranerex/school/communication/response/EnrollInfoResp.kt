/*
 * Wraps a read-only list of EnrollInfo entries as a BaseInfo of itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class EnrollInfoResp(val enrollInfo: List<EnrollInfo>) : BaseInfo<EnrollInfoResp>()
