/*
 * Stateless function object that builds the evaluation-question request: given the HTTP service,
 * it calls getEvaluateQuestion with the customer-id map.
 */
package cn.dranerex.school.mvp.controller.activity

import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.communication.HttpService
import cn.dranerex.school.communication.response.EvaluateQuestionResp

import io.reactivex.Observable

/**
 * 获取评价信息请求
 */
internal object MyPBRoomActivityNewEvaluateQuestionRequest : (HttpService?) -> Observable<EvaluateQuestionResp>? {
    override fun invoke(service: HttpService?): Observable<EvaluateQuestionResp>? {
        // A null service yields a null Observable and no request.
        return service?.getEvaluateQuestion(makeCustomerIdMap())
    }


}
