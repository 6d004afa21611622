package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 *      @PackageName:      cn.dranerex.school.communication.response
 *      @Description:      学习情况统计
 */
data class StudentDetailStatisticResp(
        val doExercise: Int,
        val doExerciseDays: Int,
        val learningDays: Int,
        val scoreInfo: ScoreInfo,//成绩分析
        val signCount: Int,
        val studySecond: String
) : BaseInfo<StudentDetailStatisticResp>()
