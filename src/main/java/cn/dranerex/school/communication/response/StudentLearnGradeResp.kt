package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 *      @PackageName:      cn.dranerex.school.communication.response
 */
data class StudentLearnGradeResp(
        val headImg: String,
        var createTime: Long,
        val nickName: String,
        var duration: String
) : BaseInfo<StudentLearnGradeResp>()
