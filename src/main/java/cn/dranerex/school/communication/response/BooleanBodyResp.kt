/*
 * Carries one Boolean named num in a BaseStruct<Boolean>, with shouldIgnoreStateCheck always
 * returning true.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

data class BooleanBodyResp(
    val num: Boolean
) : BaseStruct<Boolean>() {
    override fun shouldIgnoreStateCheck(): Boolean = true
}
