/*
 * Wraps a single String value as a BaseStruct of String.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

data class StringInfoResp(val string: String) : BaseStruct<String>() {
    /**
     * Answers true on every call, so the state check reads as ignored for this type.
     */
    override fun shouldIgnoreStateCheck(): Boolean {
        return true
    }
}
