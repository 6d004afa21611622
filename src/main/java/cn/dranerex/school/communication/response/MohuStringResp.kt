/*
 * Pairs a string with keys; only keys is reassignable.
 */
package cn.dranerex.school.communication.response

data class MohuStringResp(
    val string: String,
    var keys: String
)
