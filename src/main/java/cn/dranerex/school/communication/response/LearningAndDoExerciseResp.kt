/*
 * Holds the list of Majors for a learning and exercise response, typed through BaseInfo.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class LearningAndDoExerciseResp(
    val majorsList: List<Majors>
) : BaseInfo<LearningAndDoExerciseResp>() {

}
