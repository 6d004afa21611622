/*
 * Declares the View and Presenter interfaces for pay info details: loadData takes a learnId and
 * getDataFinish receives a non-null PayInfoListResp.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.PayInfoListResp

interface PayInfoDetailContract {
    interface View : BaseContract.BaseView {
        fun getDataFinish(model: PayInfoListResp)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun loadData(learnId: String)
    }
}
