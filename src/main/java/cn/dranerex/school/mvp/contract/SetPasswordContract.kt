/*
 * Declares the View and Presenter pair for login and verification code sending. The Presenter
 * declares only login and sendVerify, while the View has six callbacks for binding, setting or
 * changing a password, moving on with a Bundle, and countdown seconds.
 */
package cn.dranerex.school.mvp.contract

import android.os.Bundle
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.communication.response.LoginDataModel

interface SetPasswordContract {

    interface View : BaseContract.BaseView {

        fun bindSuccess(dataModel: LoginDataModel)

        fun setSuccess(info: BaseInfo.BaseInfoImpl)

        fun setPassword(baseInfo: LoginDataModel)

        fun persentNext(bundle: Bundle, baseInfo: LoginDataModel)

        /**
         * Takes the remaining countdown as a whole number of seconds.
         */
        fun updateCountingDown(seconds: Int)

        fun changeSuccess()

    }

    interface Presenter : BaseContract.BasePresenter<View> {

        fun login(phone: String, password: String)

        fun sendVerify(phone: String)

    }

}
