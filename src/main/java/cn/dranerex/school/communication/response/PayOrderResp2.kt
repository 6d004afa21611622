/*
 * Wraps a single PayInfo2 and, like PayOrderResp, always answers true from shouldIgnoreStateCheck.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

data class PayOrderResp2(val payInfo: PayInfo2): BaseStruct<PayOrderResp2>() {
    override fun shouldIgnoreStateCheck(): Boolean {
        return true
    }
}
