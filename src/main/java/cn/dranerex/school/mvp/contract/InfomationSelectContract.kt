/*
 * Pairs a View that takes a non-null BasicInformationResp with a Presenter, typed to that View,
 * whose one call selects basic information.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.BasicInformationResp

interface InfomationSelectContract {
    interface View: BaseContract.BaseView{
        fun setData(model: BasicInformationResp)
    }
    interface Presenter: BaseContract.BasePresenter<View>{
        fun selectBasicInformation()
    }
}
