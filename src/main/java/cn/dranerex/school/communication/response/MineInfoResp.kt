/*
 * Groups a customer's id and info with study records and course dates; only studyRecord may be
 * null.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class MineInfoResp(
    val baijiayunInfo:BaiJiaYunInfo,
    val customerId:Long,
    val customerInfo:CustomerInfo,
    val studyRecord :ArrayList<StudyRecord>?,
    val courseDate :ArrayList<String>)
    :BaseInfo<MineInfoResp>()
