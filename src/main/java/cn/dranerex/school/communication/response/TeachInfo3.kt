package cn.dranerex.school.communication.response

/**
 *
 * 导师信息3
 */

data class TeachInfo3(
    val teachName: String,
    val mobile : String
)
