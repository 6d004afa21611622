/*
 * Holds one work order's feedback record: title, content, type, status, evaluation, three file
 * fields, timestamps and a list of Detail entries.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

/**
 * Backticks let a property be named class, a Kotlin keyword, and the Any fields accept values of
 * any type.
 */
data class FeedbackDetailResp(
    val `class`: String,
    val completionTime: Any,
    val createTime: String,
    val createUser: String,
    val createUserId: Any,
    val details: List<Detail>,
    val learnId: String,
    val listFiles: Any,
    val noReadCount: Any,
    val resolved: Any,
    val stdId: String,
    val teachId: Any,
    val updateTime: String,
    val workOrderContent: String,
    val workOrderEvaluate: String,
    val workOrderFile1: String,
    val workOrderFile2: String,
    val workOrderFile3: String,
    val workOrderId: String,
    val workOrderManage: Any,
    val workOrderManageId: Any,
    val workOrderStatus: String,
    val workOrderTitle: String,
    val workOrderType: String
) : BaseStruct<FeedbackDetailResp>()
