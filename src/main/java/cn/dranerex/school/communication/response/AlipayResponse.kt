/*
 * Plain record of code, msg, out_trade_no and qr_code strings, all mutable.
 */
package cn.dranerex.school.communication.response

data class AlipayResponse(
    var code: String,
    var msg: String,
    var out_trade_no: String,
    var qr_code: String
)
