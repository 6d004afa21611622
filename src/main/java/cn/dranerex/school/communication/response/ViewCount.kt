/*
 * Pairs an integer number with an integer effectiveHour value.
 */
package cn.dranerex.school.communication.response

data class ViewCount(
    val effectiveHour: Int,
    val number: Int
)
