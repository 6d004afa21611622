/*
 * Shows one work order: the presenter fetches it by id and number, posts updates and marks it
 * resolved or not, and the view gets a callback for each result.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.NewFeedbackDetailResp

interface FeedbackDetailContract {

    interface View : BaseContract.BaseView {
        fun getFeedabackDetail(details: NewFeedbackDetailResp?)
        fun resolveComplete()
        fun updateWorkOrderDetail()
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getOrderDetail(id : String, wdNo : String)
        fun updateWorkOrder(workOrderId: String, message: String, pId: String)
        fun resolveWorkOrder(id: String, isResolve : Boolean);
    }
}
