package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 *      @PackageName:      cn.dranerex.school.communication.response
 */
data class StudentLearnStatisticsResp(
        val courseTimeCount: Int,//可学习时间
        val cpCount: Int,//课程包数量
        val signCount: Int,//签到次数
        val cpList: List<Cp>,//课程包信息
        val studyTimeCount: Int//总学习时间
) : BaseInfo<StudentLearnStatisticsResp>()
