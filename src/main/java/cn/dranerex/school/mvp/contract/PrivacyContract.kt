/*
 * Declares the View and Presenter interfaces for sending a verification code and unregistering an
 * account with an account and code.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface PrivacyContract {
    interface View : BaseContract.BaseView {
        fun didCompleteSendCode()
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun unRegisterAccount(account: String, code: String)
        fun sendVerify(user: String)
    }
}
