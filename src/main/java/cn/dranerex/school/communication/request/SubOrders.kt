/*
 * Plain data class pairing subOrderNo with an amount held as a String.
 */
package cn.dranerex.school.communication.request

data class SubOrders(val subOrderNo: String, val amount: String)
