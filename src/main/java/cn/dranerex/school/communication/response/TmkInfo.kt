/*
 * Immutable record of a user id and department path; backticks let the keyword class name a
 * property.
 */
package cn.dranerex.school.communication.response

data class TmkInfo(
    val `class`: String,
    val userDeptmentPath: String,
    val userId: String
)
