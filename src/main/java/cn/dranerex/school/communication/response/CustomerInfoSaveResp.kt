/*
 * Response holding one address string; shouldIgnoreStateCheck returns true for every instance.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class CustomerInfoSaveResp(
    val address: String
) : BaseInfo<Any>() {
    override fun shouldIgnoreStateCheck(): Boolean = true
}
