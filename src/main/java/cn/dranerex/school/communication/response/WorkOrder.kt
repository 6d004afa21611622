/*
 * Holds one work-order record with its content, sponsor, handler, manager, student and status
 * fields, and extends ListBaseInfo typed with WorkOrder itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * The `class` property needs backticks because class is a Kotlin keyword; commentDate, learnId and
 * resolveTime are typed Any, so no concrete type is fixed for them.
 */
data class WorkOrder(
    val annexList: List<String>,
    val `class`: String,
    val commentDate: Any,
    val isComment: Int,
    val learnId: Any,
    val resolveTime: Any,
    val resolved: Int,
    val stdId: String,
    val stdMobile: String,
    val stdName: String,
    val userId: String,
    val wdContent: String,
    val wdHandler: String,
    val wdHandlerId: String,
    val wdId: Int,
    val wdManager: String,
    val wdManagerId: String,
    val wdSponsor: String,
    val wdSponsorName: String,
    val wdSponsorTime: Long,
    val wdSponsorType: Int,
    val wdSponsorImg: String,
    val wdStatus: Int,
    val wdTitle: String,
    val wdType: String
) : ListBaseInfo<WorkOrder>()
