/*
 * Pairs a bare View with a Presenter that sends a verify code to a mobile number and changes the
 * password.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface ChangePasswordContract {
    interface View:BaseContract.BaseView{

    }

    interface Presenter:BaseContract.BasePresenter<View>{
        /**
         * The callback receives an Int and a Boolean rather than going through the View.
         */
        fun sendVerify(mobile: String , function : (end:Int , flag:Boolean)->Unit)
        fun changePassword(verifyCode: String, newPwd: String)
    }
}
