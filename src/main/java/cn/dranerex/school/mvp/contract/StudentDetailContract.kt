/*
 * Declares the view callbacks and presenter requests for a student detail screen: order periods,
 * detail statistics, two payment replies (PayOrderResp3 and PayOrderResp2), a sign URL and an
 * identity-number submit. Every view callback takes a nullable model, so implementations must
 * handle a null reply.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.CreatSignUrlResp
import cn.dranerex.school.communication.response.Gp
import cn.dranerex.school.communication.response.OrderPeriodResp
import cn.dranerex.school.communication.response.PayOrderResp2
import cn.dranerex.school.communication.response.PayOrderResp3
import cn.dranerex.school.communication.response.StudentDetailStatisticResp

interface StudentDetailContract {
    interface View : BaseContract.BaseView {
        fun getDataFinish(model: OrderPeriodResp?)
        fun getStudentDetailStatisticFinish(model: StudentDetailStatisticResp?)
        fun getAiliPayInfoFinish(model: PayOrderResp3?)
        fun getWeChatPayInfoFinish(model: PayOrderResp2?)
        fun getSignUrlFinish(model: CreatSignUrlResp?)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getOrderPeriodList(orderNum: String?)
        fun getStudentDetailStatistic(productId: String?, examRegNumbers: String?)
        /**
         * Takes the whole list of OrderPeriodResp entries and a Gp; amount and payChannel are both
         * plain Strings, so their values are not constrained by the type.
         */
        fun payOrderNow(
            orderData: List<OrderPeriodResp>,
            study: Gp,
            amount: String,
            payChannel: String
        )
        fun getSignUrl(orderNum: String?)
        /**
         * Unlike getSignUrl, orderNum here is non-null, and so is num.
         */
        fun submitIdentityNum(orderNum: String, num: String)
    }
}
