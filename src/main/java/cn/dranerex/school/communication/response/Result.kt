/*
 * Holds one product entry along with its school, class, major and template details.
 */
package cn.dranerex.school.communication.response

/**
 * Only mode is a var, and it takes part in the generated equals and hashCode, so changing it
 * changes equality.
 */
data class Result(
    val createTime: String,
    val productId: Int,
    val productTypeId: Int,
    val productTypeName: String,
    val schoolName: String,
    val templateName: String, //模板名称
    val schoolLogo: String,  //校徽
    val className: String,
    val majorsName: String,
    val templateType: Int,
    val status: Int = 0,
    var mode: Int = 0         //标识
)
