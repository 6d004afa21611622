/*
 * Holds one customer's profile as an immutable-or-editable record, whose fields are all non-null
 * strings or ints, so any code building one must supply every value and cannot leave a field
 * absent.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.MultipartBean

/**
 * Only the var fields can be changed in place after construction; the val fields change only
 * through copy, and equals, hashCode and copy all cover every constructor property listed here.
 */
data class CustomerInfoVO(
    val address: String,
    val birthday: String,
    val certificateNum: String,
    val certificateType: Int,
    val customerDetailId: Int,
    val customerId: Int,
    var customerName: String,
    val educationRecordType: String,
    var email: String,
    var emergencyName: String,
    var emergencyPhone: String,
    var gender: Int,
    val graduateCertificateImg: String,
    val graduateCertificateNum: String,
    val graduateMajor: String,
    val graduateSchool: String,
    val graduateTime: String,
    val headImg: String,
    var idcardNumber: String,
    val nation: String,
    var phone: String,
    val politicalAppearance: String,
    var qqNumber: String,
    val receiveBookAddr: String,
    val registerType: String,
    val templateType: Int,
    val vocation: String,
    var idcardIconP: String,
    var idcardIconPScan: String,
    var idcardIconN: String,
    var idcardIconNScan: String,
    var blueImgScan: String,
    var highSedImg: String,
    var highSedImgScan: String,
    var juniorImg: String,
    var juniorImgScan: String,
    var degreeVerifyImg: String,
    var degreeVerifyImgScan: String,
    var residencePermitImgP: String,
    var residencePermitImgPScan: String,
    var socialSecurityCardImgP: String,
    var socialSecurityCardImgPScan: String,
    var workProveImg: String,
    var isShenHu: String
) : MultipartBean()
