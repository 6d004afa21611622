/*
 * Holds a payment order reply's PayInfo and resCode; shouldIgnoreStateCheck always returns true.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

data class PayOrderResp(val payInfo: PayInfo, val resCode: String): BaseStruct<PayOrderResp>() {
    override fun shouldIgnoreStateCheck(): Boolean {
        return true
    }
}
