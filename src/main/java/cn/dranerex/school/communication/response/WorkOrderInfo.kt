/*
 * Groups a work order's title, content, type and annex list into a MultipartBean subclass.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.MultipartBean

data class WorkOrderInfo(val wdContent: String, val wdTitle: String, val wdType: String,val annexList: List<String>) : MultipartBean()
