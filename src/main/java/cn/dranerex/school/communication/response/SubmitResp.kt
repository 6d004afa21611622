/*
 * Holds the result of an answer submission, with each constructor property bound to its JSON key
 * through Gson's SerializedName annotation.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct
import cn.dranerex.school.communication.request.AnswerSubmitReq
import com.google.gson.annotations.SerializedName

data class SubmitResp(
    @SerializedName("countDays") val countDays:Int,
    @SerializedName("countQuestions")val countQuestions:Int,
    @SerializedName("questionRecord") val questionRecord: QuestionRecord):BaseStruct<SubmitResp>(){
    //提交题保存数据
    var extra: AnswerSubmitReq? = null
    /**
     * Like extra, extraList sits outside the primary constructor, so data-class equals, hashCode,
     * copy and toString ignore both.
     */
    var extraList: java.util.ArrayList<QuestionDetailResp.DetailRow>? = null
}
