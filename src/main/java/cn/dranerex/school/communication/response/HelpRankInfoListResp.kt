/*
 * Carries one row of a help ranking list: the user's ids, avatar, nickname and sex, their rank,
 * their help count, and whether they helped this activity.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * Only helpCount and isHelp are var, so they can be reassigned after construction; every other
 * field stays read-only.
 */
data class HelpRankInfoListResp(val customerId: String,
                                val headImg: String,
                                var helpCount: Int, //助力数
                                var isHelp: String, // 是否助力此活动
                                val nikeName: String,
                                val rankNo: Int, // 排名
                                val sex: String,
                                val userId: String) : ListBaseInfo<HelpRankInfoListResp>()
