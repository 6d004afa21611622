/*
 * Groups home data: top and bottom advertising lists, study statistics and recent study entries.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 * Only recentStudyList is var, so it alone can be replaced after creation.
 */
data class HomeResp(val advertisingTopList: List<Advertising>,
                    val studyStatistical: StudyStatistical,
                    var recentStudyList: List<RecentStudy>,
                    val advertisingBottomList: List<Advertising>
) : BaseInfo<HomeResp>()
