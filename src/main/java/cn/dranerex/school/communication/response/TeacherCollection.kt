/*
 * Immutable record of an employee's id, name, avatar and creation time, all held as non-null
 * strings.
 */
package cn.dranerex.school.communication.response

data class TeacherCollection(
    val avatar: String,
    val createTime: String,
    val empId: String,
    val empName: String
)
