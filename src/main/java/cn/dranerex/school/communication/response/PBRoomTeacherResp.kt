package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
•公播班 老师端信息
 */
data class PBRoomTeacherResp(
    val cpInfo: List<CourseSchedule>,//可上课目录
    val theachInfo: TeachInfo2                //老师个人信息
) : BaseInfo<PBRoomTeacherResp>()
