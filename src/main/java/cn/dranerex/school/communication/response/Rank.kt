/*
 * One immutable ranking row with name, head image, duration, integral, a Double rank and an
 * integer isMe value.
 */
package cn.dranerex.school.communication.response

data class Rank(
        val duration: Double,
        val headImg: String,
        val integral: String,
        val isMe: Int,
        val rank: Double,
        val realName: String
)
