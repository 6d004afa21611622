/*
 * Response holding question detail rows; its base type is parameterized on that list.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

// 新版问答详情响应结果
data class NewQuestionDetailResp(
    var d: List<QuestionDetailResp.DetailRow>
): BaseStruct<List<QuestionDetailResp.DetailRow>>() {
    /**
     * Returns true for every instance of this response.
     */
    override fun shouldIgnoreStateCheck(): Boolean {
        return true
    }
}
