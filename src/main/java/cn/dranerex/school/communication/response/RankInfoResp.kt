/*
 * Ranking response that extends BaseInfo typed with itself, carrying the user's id, nickname, head
 * image, sex, ranking position and help count.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class RankInfoResp(
        val headImg: String,
        val helpCount: Int,
        val nikeName: String,
        val ranking: Int,
        val sex: String,
        val userId: String
):BaseInfo<RankInfoResp>()
