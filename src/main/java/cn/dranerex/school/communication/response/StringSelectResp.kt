/*
 * Pairs a fixed String value with a mutable select flag, so the flag can change while data stays
 * the same.
 */
package cn.dranerex.school.communication.response

data class StringSelectResp(val data: String, var select: Boolean)
