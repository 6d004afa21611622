/*
 * Backs a web page screen: the presenter collects training, fetches watch money for a schedule and
 * time, edits share info and handles paths, and it reports back through the title, URL loading and
 * finish callbacks.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.request.ShareInfoReq3
import cn.dranerex.school.communication.response.MyShareListResp2

interface H5TopIcContract {

    interface View : BaseContract.BaseView {
        fun updateTitle(title: String)
        fun loadUrl(url: String, appendToken: Boolean)
        fun getWatchMoneyFinish(money:Int, time:String)
        /**
         * The model is non-null, so the view need not handle a missing result.
         */
        fun editShareInfoFinish(model: MyShareListResp2)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun collectTraining(isMark : Int,type:Int,id: Int)
        fun getWatchMoney(scheduleId: String,time: String)
        fun editShareInfo(model : ShareInfoReq3)
        /**
         * isFile defaults to false, and the result reaches the caller as a String through response
         * rather than through the view.
         */
        fun modify(path: String, isFile: Boolean = false, response: (String) -> Unit)
    }
}
