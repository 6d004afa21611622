package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * 我的-评价中心详情
 * @param answer String  问答
 * @param questionName String  问题名字
 * @param questionOptions String 问题的所有选项
 * @param questionSeq Int 问题序号
 * @param selectOptions String 选择答案
 */

data class MyEvaluateDetailResp(
    val answer: String,
    val questionName: String,
    val questionOptions: String,
    val questionSeq: Int,
    val selectOptions: String
) : ListBaseInfo<MyEvaluateDetailResp>()
