/*
 * Declares the View and Presenter interfaces for matching a mobile number, passed as a string,
 * with getMatchMobileFinish receiving a non-null PhoneMatchResp.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.PhoneMatchResp

interface PhoneContractContract {
    interface View : BaseContract.BaseView {
        fun getMatchMobileFinish(model: PhoneMatchResp)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun matchingMobile(mobile: String)
    }
}
