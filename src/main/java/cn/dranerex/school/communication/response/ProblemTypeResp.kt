/*
 * Dictionary entry whose name, parent id and selection flag can change, typed as ListBaseInfo of
 * itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

data class ProblemTypeResp(
    val `class`: String,
    val description: String,
    val dictId: String,
    var dictName: String,
    val dictValue: String,
    val ext1: String,
    val ext2: String,
    val orderNum: String,
    var pId: String,
    val updateTime: String,
    val updateUser: String,
    val updateUserId: String,
    var isSelect:Boolean
) : ListBaseInfo<ProblemTypeResp>() {
    /**
     * No-argument constructor sets all twelve strings empty and isSelect to false.
     */
    constructor() : this("","","","","","","","","","","","",false)
}
