/*
 * Holds one score record, with every field, percent included, kept as a string.
 */
package cn.dranerex.school.communication.response

data class ScoreInfo(
        val passSubject: String,
        val percent: String,
        val semester: String,
        val subject: String
)
