/*
 * Holds four freight amounts as strings, including a separate remote-region charge.
 */
package cn.dranerex.school.communication.response

data class JdFreightRespResult(
    val baseFreight: String,
    val conFreight: String,
    val freight: String,
    val remoteRegionFreight: String
)
