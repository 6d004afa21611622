/*
 * Seven required String fields for campus, school, major, product name, number, type and loan
 * support, with no defaults.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

class ErpProductFromReq3(
    val campusId: String,
    val productName:String,
    val productNumber:String,
    val schoolId: String,
    val majorsId: String,
    val isSupportLoan: String,
    val productTypeId: String,
) : MultipartBean()
