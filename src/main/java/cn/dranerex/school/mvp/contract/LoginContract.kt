/*
 * Pairs a login Presenter, which offers user-and-password login, sendVerify and wechatLogin, with
 * a View that receives a LoginDataModel, an Int countdown second or a string map for binding a
 * phone.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.LoginDataModel
import java.util.HashMap

interface LoginContract {
    interface View: BaseContract.BaseView{
        fun successLogin(model: LoginDataModel)
        fun updateCountingDown(second: Int)
        fun jumpToBindPhone(map: HashMap<String, String>)
        fun jumpToSetPassword(model: LoginDataModel)
    }
    interface Presenter: BaseContract.BasePresenter<View>{
        fun login(user: String,password: String)
        fun sendVerify(user: String)
        fun wechatLogin()
    }
}
