/*
 * Holds the fields of an order record on the BaseStruct base, typed by itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

data class AddOrderResp(
        val amount: Double,
        val ext1: String,
        val orderNo: String,
        val orderType: Int,
        val payItem: String,
        val phone: String,
        val remark: String,
        val stdId: String,
        val thirdOrder: String,
        val userId: String,
        val userName: String
) : BaseStruct<AddOrderResp>() {
    /**
     * Overrides the BaseStruct hook so it returns true for every instance, whatever the order data
     * holds.
     */
    override fun shouldIgnoreStateCheck(): Boolean {
        return true
    }
}
