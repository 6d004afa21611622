/*
 * Carries one Boolean in a BaseStruct<Boolean> whose shouldIgnoreStateCheck override always
 * returns true.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

data class BooleanBodyInfoResp(
    val boolean: Boolean
) : BaseStruct<Boolean>() {
    override fun shouldIgnoreStateCheck(): Boolean = true
}
