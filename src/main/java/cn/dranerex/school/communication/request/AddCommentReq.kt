/*
 * Holds one comment submission's text, ids and type, plus optional mapping and quoted-user fields,
 * as a MultipartBean.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

data class AddCommentReq(
    val commentContent: String,
    val commentId: Int,
    val commentType: Int,
    val mappingId: String?,
    val quoteId: Int,
    val quoteNickName: String?,
    val quoteUserId: String?
) : MultipartBean()
