/*
 * Groups a user's collected questions, schedules and teachers into one response object built on
 * BaseInfo.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class MyCollectDataResp(
        val questionCollection: List<QuestionCollection>,
        val scheduleCollection: List<ScheduleCollection>,
        val teacherCollection: List<TeacherCollection>
) : BaseInfo<MyCollectDataResp>()
