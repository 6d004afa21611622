/*
 * Holds one comment, its author, the quoted user's id, name and image, and isAuthor and isMe flags
 * stored as Int.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * Backticks let the property be named class, a Kotlin keyword; quoteHeadImg is typed Any, so using
 * it needs a cast.
 */
data class CommentResp(
    val `class`: String,
    val commentContent: String,
    val commentId: Int,
    val commentType: Int,
    val createTime: String,
    val headImg: String,
    val isAuthor: Int,
    val isMe: Int,
    val mappingId: String,
    val nickName: String,
    val quoteHeadImg: Any,
    val quoteId: String,
    val quoteNickName: String,
    val quoteUserId: String,
    val userId: String,
    val visible: String
): ListBaseInfo<CommentResp>()
