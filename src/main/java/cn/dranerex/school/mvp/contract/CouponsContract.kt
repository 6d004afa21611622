/*
 * Declares the coupon contract: the Presenter loads coupon data, and the View receives it as a
 * nullable CouponsInfoResp.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.CouponsInfoResp

interface CouponsContract {

    interface View : BaseContract.BaseView {
        fun getCouponInfoFinish(model: CouponsInfoResp?)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun loadCouponData()
    }
}
