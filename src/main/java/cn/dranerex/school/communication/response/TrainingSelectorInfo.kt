/*
 * Holds a list of integers together with a selected position index.
 */
package cn.dranerex.school.communication.response

data class TrainingSelectorInfo(
    val int: ArrayList<Int>,
    val selectPostion: Int
)
