/*
 * Covers sending feedback: the presenter loads problem types and service staff, handles attachment
 * paths through modify, then submits the problems, text and file list, and the view is told on
 * success.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.ProblemTypeResp
import cn.dranerex.school.communication.response.ServicePersonResp

interface FeedbackContract {

    interface View : BaseContract.BaseView {
        fun submitSuccess()
        fun getServiceFinish(model: ServicePersonResp?)
        fun getTypeComplete(model: ProblemTypeResp)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun submit(problem: MutableList<ProblemTypeResp>, problemContent: String, fileList: MutableList<String>)
        /**
         * Unlike submit, it also takes a ServicePersonResp that may be null and a majorsId.
         */
        fun submitForNew(problem: MutableList<ProblemTypeResp>, problemContent: String, fileList: MutableList<String>, model: ServicePersonResp?, majorsId: String)

        /**
         * isFile has no default here, and index is passed along with the path, while the callback
         * gets a String.
         */
        fun modify(path: String, isFile: Boolean, index:Int,response: (String) -> Unit)

        fun getServicePersonlList(orderNum: String?)
        fun getProblemType()
    }
}
