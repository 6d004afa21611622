/*
 * Carries a single Int, num, and answers true to shouldIgnoreStateCheck.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

data class IntBodyInfoResp (val num: Int): BaseStruct<Int>() {
    override fun shouldIgnoreStateCheck(): Boolean {
        return true
    }
}
