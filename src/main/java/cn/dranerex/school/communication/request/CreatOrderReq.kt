package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

//CreatOrderReq
class CreatOrderReq(
    val productId: Long?,
    val policyId: Long?,
    val policyAmount: String?,
    val customerName: String?,
    val customerPhone: String?,
    val productAmount: Long?,
    val actualAmount: Long?,
    val tmkUserId: String?,
    val saleUserId: String?,
    val miscellaneousFeeIds:String?,
    val sellCampusId: String?,
    val campusId: String?,
    val orderRemark: String?,
    val otherReduceReason: String?,
    val otherReduceAmount: Long,
    val idcardNumber: String?,
    val officialCardNumber: String?,
    val passportNumber: String?,
    val orderTime: Int?,
    val isSpacialProject: Int?,
    val emergencyName:String?,
    val emergencyMobile:String?,
    val email:String?,
    val recommendName:String?,
    val recommendMobile:String?,
) : MultipartBean()
