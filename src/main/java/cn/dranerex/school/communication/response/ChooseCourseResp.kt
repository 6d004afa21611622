/*
 * Response whose two chapter-info lists Gson fills from the JSON keys publicCourseList and
 * questionChapterInfoList.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo
import com.google.gson.annotations.SerializedName

/**
 * The class passes itself as BaseInfo's type argument.
 */
data class ChooseCourseResp(
    @SerializedName("publicCourseList") val publicCourseList: List<CCQuestionChapterInfo>,
    @SerializedName("questionChapterInfoList") val questionChapterInfoList: List<CCQuestionChapterInfo>
) : BaseInfo<ChooseCourseResp>()
