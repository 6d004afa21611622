/*
 * Holds one miscellaneous fee record from a response, plus a local selection flag.
 */
package cn.dranerex.school.communication.response

/**
 * Only statusSelect is mutable and defaults to false, so selection toggles without rebuilding the
 * record.
 */
data class MiscellaneousFee(
    val alreadyFeeMoney: Any,
    val amount: Int,
    val chargeNote: String,
    val `class`: String,
    val createBy: String,
    val createTime: String,
    val doubleAlreadyFeeMoney: String,
    val feeName: String,
    val isIncludeProductPrice: Int,
    val isRequire: Int,
    val miscellaneousFeeId: Int,
    val params: Params,
    val productId: Int,
    val remark: String,
    val searchValue: String,
    val status: Int,
    val updateBy: String,
    val updateTime: String,
    var statusSelect: Boolean = false
)
