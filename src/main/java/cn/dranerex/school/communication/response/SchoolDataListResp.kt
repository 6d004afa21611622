/*
 * Carries a data list plus product types, and extends BaseInfo typed with itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class SchoolDataListResp(
        val data: List<Data>,
        val productType: List<ProductType>
) : BaseInfo<SchoolDataListResp>()
