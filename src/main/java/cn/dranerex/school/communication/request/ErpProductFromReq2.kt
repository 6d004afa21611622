/*
 * Holds only a non-null schoolId string, as a MultipartBean subclass.
 */
package cn.dranerex.school.communication.request

import cn.dranerex.school.base.entity.MultipartBean

class ErpProductFromReq2(
    val schoolId: String
) : MultipartBean()
