/*
 * Campus id, name and a class string; backticks let the reserved word class serve as a name.
 */
package cn.dranerex.school.communication.response

data class Data(
    val campusId: String,
    val campusName: String,
    val `class`: String
)
