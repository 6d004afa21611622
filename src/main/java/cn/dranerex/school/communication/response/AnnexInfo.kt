/*
 * Immutable record of an annex's id, URL and gsAnnexType string.
 */
package cn.dranerex.school.communication.response

data class AnnexInfo(
    val annexId: String,
    val annexUrl: String,
    val gsAnnexType: String
)
