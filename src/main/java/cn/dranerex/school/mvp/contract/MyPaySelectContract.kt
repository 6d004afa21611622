/*
 * Declares the presenter requests and view callbacks for choosing and paying for an order. The
 * presenter is typed to this View, so its results come back through these callbacks. Every
 * callback takes a nullable response, so a view must handle null.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.request.MyPaySelectReq
import cn.dranerex.school.communication.response.AlipayOrderResp
import cn.dranerex.school.communication.response.CouponsInfoResp
import cn.dranerex.school.communication.response.PayAbleInfoResp
import cn.dranerex.school.communication.response.PayOrderResp

interface MyPaySelectContract {

    interface Presenter : BaseContract.BasePresenter<View>{
        fun loadData(learnId: String?)
        fun loadCouponData(learnId: String?, recruitType: String?)
        fun payInfo(data: MyPaySelectReq)
    }
    interface View : BaseContract.BaseView{
        fun getInfoFinish(model: PayAbleInfoResp?)
        fun getCouponInfoFinish(model: CouponsInfoResp?)
        fun payOrderFinish(model: PayOrderResp?)
        /**
         * Takes an AlipayOrderResp rather than a PayOrderResp, so a view has to implement both
         * order callbacks.
         */
        fun payOrderFinish2(model: AlipayOrderResp?)
    }
}
