/*
 * Receives the evaluation-question response and passes it to the activity's showEvaluateDialog2;
 * errors get no handling.
 */
package cn.dranerex.school.mvp.controller.activity

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.communication.response.EvaluateQuestionResp

/**
 * 获取评价详情回调
 */

class MyPBRoomActivityNewEvaluateObserver(private val activity: MyPBRoomActivityNew) : ObserverImp<EvaluateQuestionResp>() {
    override fun doNext(model1: EvaluateQuestionResp) {
        activity.showEvaluateDialog2(model1)
    }

    /**
     * Only doNext opens the dialog, so a failed request shows nothing.
     */
    override fun onErr(errCode: Int, errMsg: String) {
    }

}
