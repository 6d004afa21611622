/*
 * Wraps a mutable list of MaterialBody entries as one response payload.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class MaterialResp(
        val dataList: MutableList<MaterialBody>

) : BaseInfo<MaterialResp>()
