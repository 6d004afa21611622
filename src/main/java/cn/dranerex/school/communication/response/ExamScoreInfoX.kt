/*
 * Pairs a semester string with its Info1 list; ExamScoreResp holds a list of these.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

data class ExamScoreInfoX(
    val info: List<Info1>,
    val semester: String
):ListBaseInfo<ExamScoreInfoX>()
