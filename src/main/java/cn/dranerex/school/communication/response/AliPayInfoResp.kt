/*
 * Wraps one AlipayResponse under the alipay_trade_precreate_response property.
 */
package cn.dranerex.school.communication.response

data class AliPayInfoResp (
    var alipay_trade_precreate_response: AlipayResponse
)
