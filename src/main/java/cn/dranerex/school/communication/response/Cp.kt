/*
 * Holds an id, a name and an isSign value that can be reassigned after construction.
 */
package cn.dranerex.school.communication.response

data class Cp(
    val cpId: Int,
    val cpName: String,
    var isSign: Int
)
