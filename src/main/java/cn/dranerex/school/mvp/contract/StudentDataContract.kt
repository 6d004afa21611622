/*
 * Pairs a view that shows a CustomerInfoResp and handles upload results with a presenter that
 * uploads images, submits a CustomerInfoVO and fetches basic information, both tied together
 * through BaseContract.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.CustomerInfoResp
import cn.dranerex.school.communication.response.CustomerInfoVO
import java.io.File

interface StudentDataContract {

    interface View : BaseContract.BaseView {
        fun refreshData(bean: CustomerInfoResp)
        fun requestSuccess()
        fun updateModel(type: Int, urlPath: String)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        /**
         * isFile defaults to false for callers, and implementations inherit that default but
         * cannot redeclare it; the response lambda receives a File.
         */
        fun uploadImg(
            type: Int,
            path: String,
            isFile: Boolean = false,
            response: (File) -> Unit
        )
        fun submit(reqData: CustomerInfoVO)
        fun selectCustomerBasicInformation()
    }
}
