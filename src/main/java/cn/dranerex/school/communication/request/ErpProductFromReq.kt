/*
 * Campus ID plus isSupportLoan, which is a String rather than a Boolean.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

class ErpProductFromReq(
    val campusId: String,
    val isSupportLoan: String
) : MultipartBean()
