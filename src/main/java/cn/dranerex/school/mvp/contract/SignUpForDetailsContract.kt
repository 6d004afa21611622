/*
 * Pairs one enrolment info request with a View callback for basic information. The Presenter also
 * exposes an optional adapter for the details list.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.SignUpForDetailsAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.BasicInformationResp

interface SignUpForDetailsContract {
    interface View : BaseContract.BaseView {
        fun setData(model: BasicInformationResp)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getEnrollInfo()
        var signUpForDetailsAdapter: SignUpForDetailsAdapter?
    }
}
