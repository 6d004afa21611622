/*
 * Pairs a product type's numeric id with its display name.
 */
package cn.dranerex.school.communication.response

data class ProductType(
    val productTypeId: Int,
    val productTypeName: String
)
