/*
 * One status entry for a customer, with three Int ids, a type and a reason.
 */
package cn.dranerex.school.communication.response

data class CustomerStatu(
    val customerId: Int,
    val customerStatus: Int,
    val customerStatusId: Int,
    val type: String,
    val customerReason: String
)
