package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

//获取考试号
data class ExamNumberResp(
    val examNumber: String,
    val examPwd: String
):BaseInfo<ExamNumberResp>()
