/*
 * Carries one String field, data, as a BaseInfo typed on itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class PayOrderResp3(val data: String): BaseInfo<PayOrderResp3>()
