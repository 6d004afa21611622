/*
 * Carries a count and a URL, extending BaseInfo parameterized by itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class LastWeekTimeResp(
    val count: Int,
    val url: String
):BaseInfo<LastWeekTimeResp>()
