/*
 * Immutable holder for one reply's text, author details, timestamp and id.
 */
package cn.dranerex.school.communication.response

data class ReplyX(
    val replyContent: String,
    val replyUserImg: String,
    val replyUserType: Int,
    val replyDate: Long,
    val replyId: Int,
    val replyUser: String
)
