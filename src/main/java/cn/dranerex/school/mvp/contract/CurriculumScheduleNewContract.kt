/*
 * Declares the sign contract: the Presenter checks and sets the sign status for a nullable
 * courseId, and the View has getIsSignFinish taking a Boolean and setSignFinish taking a nullable
 * SignSuccessResp.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.SignSuccessResp

interface CurriculumScheduleNewContract {
    interface View : BaseContract.BaseView {
        fun setSignFinish(intResult: SignSuccessResp?)
        fun getIsSignFinish(intResult: Boolean)

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getIsSign(courseId: String?)
        fun setSign(courseId: String?)
    }
}
