/*
 * Holds one learning record's enrolment, major, fee and workflow fields as a Kotlin data class, so
 * equals, hashCode, toString and copy are built from these constructor properties.
 */
package cn.dranerex.school.communication.response

/**
 * Only hasUnpaid, paidCount and stdStage are var and can be changed after construction; stdNo is
 * typed Any, so callers must check its type before use.
 */
data class LearnInfo(
    val activityName: String,
    val annexStatus: String,
    val createTime: Long,
    val flow_status: String,
    val grade: String,
    val hasSerial: String,
    var hasUnpaid: String,
    val isDataCheck: String,
    val isDataCompleted: String,
    val isShowCompleted: String,
    val isShowReject: String,
    val unvsLogo: String,
    val isTestCompleted: String,
    val learnId: String,
    var paidCount: Int,
    val pfsnCode: String,
    val pfsnId: String,
    val pfsnLevel: String,
    val pfsnName: String,
    val recruitType: String,
    val scholarship: String,
    val stdNo: Any,
    var stdStage: Int, //阶段
    val taId: String,
    val taName: String,
    val teachMethod: String,
    val unpaidCount: Int,
    val unvsId: String,
    val unvsName: String,
    val upgrade: String,
    val hasWorkOrder: Int,
    val contractUrl: String,
    val paymentType : Int

)
