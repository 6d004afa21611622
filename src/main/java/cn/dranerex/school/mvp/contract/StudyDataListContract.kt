/*
 * Declares a single request with no arguments; the view receives a nullable StudyDataNewResp, so
 * it must handle a null model.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.StudyDataNewResp

interface StudyDataListContract {

    interface View : BaseContract.BaseView {
        fun getDataFinish(model: StudyDataNewResp?)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getMajorAndSchoolList()
    }
}
