/*
 * Holds one reply with its author, date, optional nested replies and a flag for showing a dot.
 */
package cn.dranerex.school.communication.response

/**
 * replyList is nullable, so readers must handle a reply without nested replies.
 */
data class Reply(
        val replyContent: String,
        val replyUserImg: String,
        val replyUserType: Int,
        val replyDate: Long,
        val replyId: Int,
        val replyList: List<ReplyX>?,
        val replyUser: String,
        val replyStep: String,
        val isShowDot: Boolean
)
