/*
 * Response pairing a customer's CustomerInfoVO with a list of CustomerStatu entries.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class CustomerInfoResp(
    var customerInfoVO: CustomerInfoVO,
    val customerStatus: List<CustomerStatu>
) : BaseInfo<CustomerInfoResp>()
