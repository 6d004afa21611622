/*
 * Employee card fields plus an integer backGround value, declared as a MultipartBean subclass.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.MultipartBean

data class VisitCardInfo(
    val empId: String,
    val empName: String,
    val mobile: String,
    val motto: String,
    val wxQrCodeUrl: String ,
    val backGround: Int
) : MultipartBean()
