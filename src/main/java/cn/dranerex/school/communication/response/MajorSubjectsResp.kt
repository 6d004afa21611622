package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 ** Description: 专业下的学科返回体
 */
data class MajorSubjectsResp(
    val majorList: ArrayList<MajorSubjectBody>
) : BaseInfo<MajorSubjectsResp>() {

}
