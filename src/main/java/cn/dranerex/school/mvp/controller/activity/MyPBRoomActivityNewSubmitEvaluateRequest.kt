/*
 * Builds the evaluation-submission request from the collected answers and the activity's current
 * course.
 */
package cn.dranerex.school.mvp.controller.activity

import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.communication.HttpService
import cn.dranerex.school.communication.request.CourseEvaluationExt
import cn.dranerex.school.communication.request.EvaluateAnswerReq
import cn.dranerex.school.communication.response.IntBodyInfoResp

import com.google.gson.Gson

import io.reactivex.Observable

/**
 * 提交评价请求
 */
class MyPBRoomActivityNewSubmitEvaluateRequest(private val evaluations: ArrayList<CourseEvaluationExt>, private val activity: MyPBRoomActivityNew) :
        (HttpService?) -> Observable<IntBodyInfoResp>? {
    override fun invoke(service: HttpService?): Observable<IntBodyInfoResp>? {
        // Gson turns the answers and the course's cpId into JSON, which is sent under the
        // courseEvaluation key together with the customer-id map; a null service yields null.
        return service?.submitEvaluate(makeCustomerIdMap("courseEvaluation"
                to Gson().toJson(EvaluateAnswerReq(evaluations, activity.mData_Course?.courseInfo?.cpId.toString()))))

    }
}
