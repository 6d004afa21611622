/*
 * Declares the View and Presenter interfaces for loading teacher data without arguments, with the
 * View receiving a nullable DepartNameResp.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.DepartNameResp

interface SearchCourseTeacherContract {
    interface View : BaseContract.BaseView {
        fun getDepartNameFinish(model: DepartNameResp?)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getTeacherData()
    }
}
