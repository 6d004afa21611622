/*
 * Holds a value, name and id, all mutable, typed as a ListBaseInfo of itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

data class DicInfo (var dictValue : String,var dictName : String,var dictId : String) : ListBaseInfo<DicInfo>()
