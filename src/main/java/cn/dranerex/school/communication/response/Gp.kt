/*
 * Holds one immutable record joining a customer's identity and emergency contact with an order's
 * product, school, exam details and status codes.
 */
package cn.dranerex.school.communication.response

/**
 * As a data class, equals, hashCode, toString and copy use every field, and since no field is
 * nullable or defaulted, each must be supplied at construction.
 */
data class Gp(
    val createTime: Long,
    val customerId: Int,
    val productId: String,

    val customerName: String,
    val emergencyName: String,
    val emergencyPhone: String,
    val flowStatus: String,
    val headImg: String,
    val idCardNumber: String,
    val orderNum: String,
    val orderStatus: Int,
    val examRegNumbers: String,
    val phone: String,
    val productName: String,
    val schoolLogo: String,
    val schoolName: String,
    val testTypeName: String,
    val testType: String,
    val studentConfirm: Int,
    val claimStatus: Int,
    val orderId: String,
    val trainingLv: Int,
)
