/*
 * Holds one hot-product entry; every field, count included, is a String.
 */
package cn.dranerex.school.communication.response

data class HotProduct (val productId: String,
                  val productName: String,
                  val schoolLogo: String,
                  val count: String)
