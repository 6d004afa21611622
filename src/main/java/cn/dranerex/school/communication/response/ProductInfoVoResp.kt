/*
 * Wraps a mutable list of ProductInfoVO records in a BaseInfo typed to this class.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class ProductInfoVoResp(
    val productInfoVO: MutableList<ProductInfoVO>,
) : BaseInfo<ProductInfoVoResp>()
