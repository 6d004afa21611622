/*
 * Groups a Rank list with an IsMeMap entry and a weeks string.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class StudyStatisticRankResp(
    val isMeMap: IsMeMap,
    val rankList: List<Rank>,
    val weeks: String
) : BaseInfo<StudyStatisticRankResp>()
