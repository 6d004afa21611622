/*
 * Immutable record of twelve non-null fields covering class, school, major, product, order and
 * customer details, with serviceStatus as a flag.
 */
package cn.dranerex.school.communication.response

/**
 * Unlike its sibling response types, it extends no base class, and EnrollInfoResp carries it as
 * list items.
 */
data class EnrollInfo(val className: String,
                      val customerId: Int,
                      val learnTime: String,
                      val majorName: String,
                      val orderId: Int,
                      val productName: String,
                      val productNumber: String,
                      val productType: String,
                      val schoolName: String,
                      val serviceStatus: Boolean,
                      val trainingLv: Int,
                      val typeName: String)
