/*
 * Pairs one request for a service person list, keyed by an optional order number, with a single
 * View callback that may receive null.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.ServicePersonResp

interface ServicePersonContract {
    interface View : BaseContract.BaseView {
       fun getServiceFinish(model: ServicePersonResp?)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun  getServicePersonlList(orderNum: String?)

    }
}
