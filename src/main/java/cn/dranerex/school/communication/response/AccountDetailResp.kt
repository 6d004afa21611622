/*
 * Holds an account amount and a visibility flag, both as strings, on the BaseStruct base.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

data class AccountDetailResp(
        val accAmount: String,
        val isVisiable: String
) : BaseStruct<AccountDetailResp>()
