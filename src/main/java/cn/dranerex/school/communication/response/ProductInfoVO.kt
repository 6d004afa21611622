/*
 * Immutable holder for one product record in a response, joining school, campus, major, class,
 * product type and price fields; it adds no logic beyond the members Kotlin generates for a data
 * class.
 */
package cn.dranerex.school.communication.response

/**
 * The `class` property needs backticks because class is a Kotlin keyword, and courseName is typed
 * Any, so callers must cast it before use.
 */
data class ProductInfoVO(
    val campusId: Int,
    val campusName: String,
    val campusSellPrice: Long,
    val `class`: String,
    val classId: Int,
    val classIntroduce: String,
    val className: String,
    val courseName: Any,
    val isCourseGroup: Int,
    val isSupportLoan: Int,
    val majorDesc: String,
    val majorsCode: String,
    val majorsId: Int,
    val majorsLogo: String,
    val majorsName: String,
    val numberOfParticipants: Int,
    val parentId: Int,
    val paymentRuleId: Long,
    val productDescImg: String,
    val productId: Int,
    val productName: String,
    val productPrice: Int,
    val productTypeId: Int,
    val productTypeName: String,
    val productTypeSort: Int,
    val schoolId: Int,
    val schoolLogo: String,
    val schoolName: String,
    val testTypeId: Int,
    val isSpacialProject: Int,
    val testTypeName: String,
    val trainingLv: Int
)
