/*
 * Plain data class pairing a major's id and name with a product id and school name.
 */
package cn.dranerex.school.communication.response

data class Majors(
    val majorId: Int,
    val majorName: String,
    val productId: Int,
    val schoolName: String

)
