/*
 * Holds one fan-list entry as a ListBaseInfo item; headImg, mobile, realName and userId are var
 * and can be reassigned after creation.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * 我的粉丝列表
 */
data class MyFanListResp(
        val fansId: String,
        val gzfs: String,
        var headImg: String,
        var mobile: String,
        val nickname: String,
        var realName: String,
        val regOrigin: Int,
        val regTime: String,
        var userId: String,
        val userType: String,
) : ListBaseInfo<MyFanListResp>() {
    /**
     * Sets every field to an empty string or zero.
     */
    constructor() : this("", "", "", "", "", "", 0, "", "", "")
}
