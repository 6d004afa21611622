/*
 * Wraps a list of HotProduct entries as a BaseInfo typed on itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class HotProductResp (var products: List<HotProduct>): BaseInfo<HotProductResp>()
