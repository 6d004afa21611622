/*
 * Holds a student profile and its LearnInfo list as a read-only data class typed through BaseInfo.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class StudyDataNewResp(
    val headImg: String,
    val idCard: String,
    val learnInfos: List<LearnInfo>,
    val mobile: String,
    val sex: String,
    val stdId: String,
    val stdName: String
) : BaseInfo<StudyDataNewResp>()
