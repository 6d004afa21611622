/*
 * Lets a presenter submit one field edit, given as name, description and value, and tell the view
 * when it is done.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import java.io.File

interface EditInfoContract {

    interface View : BaseContract.BaseView {
        fun editInfoFinish()
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun editInfo(fieldName: String, fieldDesc: String, fieldValue: String)
        /**
         * isFile defaults to false, so callers may leave it out, and the result reaches the caller
         * as a File through response.
         */
        fun modify(path: String, isFile: Boolean = false, response: (File) -> Unit)
    }
}
