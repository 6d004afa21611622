/*
 * Wraps a list of Strings as a BaseStruct of List<String>, and unlike StringInfoResp it is not a
 * data class.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

class StringListIndoResp(val string: List<String>) : BaseStruct<List<String>>() {
    /**
     * Answers true on every call, the same as StringInfoResp does.
     */
    override fun shouldIgnoreStateCheck(): Boolean {
        return true
    }
}
