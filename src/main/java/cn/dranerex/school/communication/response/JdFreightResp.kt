/*
 * Pairs a success flag, code and message with a nested freight breakdown.
 */
package cn.dranerex.school.communication.response

data class JdFreightResp(
    val success: Boolean,
    val resultMessage: String,
    val resultCode:String,
    val result: JdFreightRespResult
)
