package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 *      @PackageName:      cn.dranerex.school.communication.response
 */
data class StudentLearnRecordResp(
        val date: String,//时间，xx月xx日
        val info: List<Info3>,//记录，为空时，代表这天为休息日
        val isStudy: Boolean//当天是否有学习记录
) : ListBaseInfo<StudentLearnRecordResp>()
