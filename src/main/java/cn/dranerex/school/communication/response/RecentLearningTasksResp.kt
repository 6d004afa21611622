package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 * 最近学习
 *
 */
data class RecentLearningTasksResp(
        /**
         * 最近学习任务数组
         * */
        var recentStudyList: List<RecentStudyBean>):BaseInfo<RecentLearningTasksResp>()
