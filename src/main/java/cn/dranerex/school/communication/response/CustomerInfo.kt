/*
 * Customer profile carried as a BaseBody; the two Int flag fields are mutable, and the three
 * counts default to 0.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

data class CustomerInfo(
    val customerId: Long,
    val customerName: String,
    val headImg: String,
    var isVideoAuto: Int,
    var isMNetworkDownload: Int,
    val classStatistical: Int = 0,
    val doExerciseStatistical: Int = 0,
    val joinNum: Int = 0
) : BaseBody()
