/*
 * Wraps a single string field d as a BaseStruct of String.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

data class UploadImgResp(
        var d: String): BaseStruct<String>() {
    /**
     * Answers true unconditionally, whatever d holds.
     */
    override fun shouldIgnoreStateCheck(): Boolean {
        return true
    }
}
