/*
 * The presenter fetches evaluation items for a work type and submits the chosen ones for a work
 * order, and the view is told when each step completes.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.FeedbackEvaluateResp

interface FeedbackEvaluateContract {

    interface View : BaseContract.BaseView {
        fun getEvaluateFinish(model: FeedbackEvaluateResp)
        fun evaluateFinish()
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getEvaluate(workType: String)
        /**
         * The evaluation list may be null.
         */
        fun submit(workOrderId: String, feedbackEvaluate: List<FeedbackEvaluateResp>?)
    }
}
