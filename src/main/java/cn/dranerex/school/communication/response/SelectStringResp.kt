/*
 * Pairs a content string with a mutable select flag that starts as false.
 */
package cn.dranerex.school.communication.response

data class SelectStringResp(
        val content: String,
        var select: Boolean = false
)
