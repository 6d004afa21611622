/*
 * Holds a list of City entries and a list of ViewCount entries, typed as a BaseInfo of itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class ShareStatisticsResp(
    val city: List<City>,
    val viewCount: List<ViewCount>
) : BaseInfo<ShareStatisticsResp>()
