/*
 * Immutable teacher entry; gender and isCollect are Ints, the rest strings.
 */
package cn.dranerex.school.communication.response

data class H5TeachInfo(
    val teachName: String,
    val empId: String,
    val gender: Int,
    val isCollect: Int,
    val avatar: String,
    val desc: String
)
