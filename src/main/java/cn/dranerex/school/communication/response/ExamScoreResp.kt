package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

//考试成绩
data class ExamScoreResp(
    val examScoreInfo: List<ExamScoreInfoX>,
    val msg: String
):BaseInfo<ExamScoreResp>()
