/*
 * Holds time strings and a teaching method; TimeTotal defaults to zero when omitted.
 */
package cn.dranerex.school.communication.response

data class Studylist(
    val firsTime: String,
    val lastTime: String,
    val roomTime: String,
    val teachingMethod: String,
    val TimeTotal: Int = 0
)
