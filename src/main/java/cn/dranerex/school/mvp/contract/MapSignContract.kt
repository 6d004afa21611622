/*
 * Declares a view with one completeSignUp callback and a presenter whose modify takes a path and
 * cpId and hands a File to a callback.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import java.io.File

interface MapSignContract {
    interface View: BaseContract.BaseView{
        fun completeSignUp()
    }
    interface Presenter: BaseContract.BasePresenter<View>{

        fun modify(path: String, cpId: String, response: (file: File) -> Unit)
    }
}
