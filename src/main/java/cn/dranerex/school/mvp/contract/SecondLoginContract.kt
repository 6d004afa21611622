/*
 * Declares the interfaces for a login that can send a verification code and sign in with user,
 * password and unionid. The View shows a countdown in seconds and receives a BaseInfoImpl on
 * success.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.entity.BaseInfo

interface SecondLoginContract {
    interface View : BaseContract.BaseView {
        fun updateCountingDown(second: Int)
        fun setSuccess(model: BaseInfo.BaseInfoImpl)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun sendVerify(user: String)
        fun login(user: String, password: String, unionid: String)
    }
}
