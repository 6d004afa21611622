/*
 * The presenter asks for exchange records by sale id, and the view receives the result, which may
 * be null, through getExchangeListFinish.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.ExchangeRecordResp

interface ExchangeRecordContract {

    interface View : BaseContract.BaseView {
        fun getExchangeListFinish(model: ExchangeRecordResp?)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getExchangeList(saleId:String)
    }
}
