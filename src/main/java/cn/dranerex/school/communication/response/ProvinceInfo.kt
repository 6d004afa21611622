/*
 * Holds a province name and extends ListBaseInfo parameterised by ProvinceInfo2.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

data class ProvinceInfo(
    val name: String
) : ListBaseInfo<ProvinceInfo2>()
