/*
 * Holds an Int appType with pfsnName, unvsName and signTime, all Strings, typed as a ListBaseInfo
 * of its own type.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

data class SignRecordInfoResp(
    val appType: Int,
    val pfsnName: String,
    val signTime: String,
    val unvsName: String
) : ListBaseInfo<SignRecordInfoResp>()
