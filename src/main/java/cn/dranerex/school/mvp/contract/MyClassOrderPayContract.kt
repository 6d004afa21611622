/*
 * Declares the order payment view and presenter. The presenter requests order periods by order
 * number and starts a payment. The view gets the period data, or the WeChat or Alipay payment
 * info, as a nullable response of its own type.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.AlipayOrderResp
import cn.dranerex.school.communication.response.OrderPeriodResp
import cn.dranerex.school.communication.response.PayOrderResp2
import cn.dranerex.school.communication.response.StudyDataListResp

interface MyClassOrderPayContract {
    interface View: BaseContract.BaseView {
        fun getDataFinish(model: OrderPeriodResp?)

        fun getWeChatPayInfoFinish(model: PayOrderResp2?)

        fun getAiliPayInfoFinish(model: AlipayOrderResp?)

    }

    interface Presenter: BaseContract.BasePresenter<View>{
        fun getOrderPeriodList(orderNum: String?)

        /**
         * The payment uses the order periods, the study data, the amount as a string and the pay
         * channel.
         */
        fun payOrderNow(orderData: MutableList<OrderPeriodResp>, study: StudyDataListResp, amount: String, payChannel: String)
    }
}
