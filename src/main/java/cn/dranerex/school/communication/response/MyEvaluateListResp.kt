package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * 我的-评价中心列表
 * @param appType String  平台
 * @param courseName String  课程名称
 * @param createTime Long  时间
 * @param id Int  列表id
 * @param lecturerName String  讲课老师
 * @param scheduleName String  课程名称
 */

data class MyEvaluateListResp(
        val appType: String,
        val courseName: String,
        val createTime: Long,
        val id: Int,
        val lecturerName: String,
        val scheduleName: String
) : ListBaseInfo<MyEvaluateListResp>()
