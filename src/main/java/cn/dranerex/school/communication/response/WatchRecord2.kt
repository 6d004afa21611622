/*
 * A ListBaseInfo entry whose counts, duration and start and end times are strings; only cp_id is
 * an Int.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

data class WatchRecord2(
        val courseCount: String,
        val cpName: String,
        val cp_date: String,
        val cp_id: Int,
        val duration: String,
        val end_time: String,
        val start_time: String,
        val courseTimeCount: String
) : ListBaseInfo<WatchRecord2>()
