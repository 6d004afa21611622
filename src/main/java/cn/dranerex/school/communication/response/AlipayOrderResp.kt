/*
 * Holds the payInfo and resCode strings returned for an order.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

data class AlipayOrderResp(
    val payInfo: String,
    val resCode: String
) : BaseStruct<AlipayOrderResp>() {
    /**
     * Always returns true, whatever the field values.
     */
    override fun shouldIgnoreStateCheck(): Boolean {
       return true
    }
}
