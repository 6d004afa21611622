/*
 * Holds one historical remark linked to a fan user, with its creation time, remark text and type.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * mDataType and mDicInfo are mutable, and mDicInfo is nullable, so readers must handle a missing
 * DicInfo.
 */
data class HistoryRemarkResp(val createTime: Long,
                             val fansUserId: String,
                             val remark: String,
                             val type: String,
                             val userId: String,
                             var mDataType: Int,
                             var mDicInfo: DicInfo?) : ListBaseInfo<HistoryRemarkResp>()
