/*
 * Pairs a view and a presenter for logistics details: the presenter's getLogisticList takes an
 * order id and a goods type, and the view's getLogisticList receives a LogisticsResp that may be
 * null.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.LogisticsResp

/**
 * Des : 物流详情
 **/
interface LogisticsContract{
    interface View: BaseContract.BaseView {
        /**
         * The model is nullable, so implementations must handle a null response.
         */
        fun getLogisticList(model: LogisticsResp?)
    }

    interface Presenter:BaseContract.BasePresenter<View> {
        fun getLogisticList(jdOrderId: String, jdGoodsType: String)
    }
}
