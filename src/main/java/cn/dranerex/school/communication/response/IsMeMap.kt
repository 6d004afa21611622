/*
 * Holds one ranking row: name, head image, duration, integral and rank.
 */
package cn.dranerex.school.communication.response

data class IsMeMap(val duration: Int, val headImg: String, val integral: Int, val rank: Int, val realName: String)
