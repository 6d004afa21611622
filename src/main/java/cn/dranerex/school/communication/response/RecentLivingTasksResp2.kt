package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 * 最近直播
 *
 */
data class RecentLivingTasksResp2(
        /**
         * 直播列表
         * */
        val courseLive: List<CourseLive>,
        /**
         * 服务器时间
         * */
        val now: Long,
        /**
         * 服务器token
         * */
        val token: String,
        /**
         * 服务器用户id
         * */
        val userId: String
) : BaseInfo<RecentLivingTasksResp2>()
