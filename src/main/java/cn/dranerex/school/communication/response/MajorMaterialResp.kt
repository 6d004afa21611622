/*
 * Holds one response's list of CourseData, as a BaseStruct typed by itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

data class MajorMaterialResp(
    val courseDataList: List<CourseData>
) : BaseStruct<MajorMaterialResp>()
