/*
 * Declares a presenter that loads one order by a nullable order number. The view receives an
 * OrderDetailResp, which may be null.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.OrderDetailResp

interface OrderDetailContract {
   interface Presenter : BaseContract.BasePresenter<View>{
        fun getOrderDetail(orderNo: String?)
    }

    interface View : BaseContract.BaseView {
        fun getOrderDetailFinish(model: OrderDetailResp?)
    }
}
