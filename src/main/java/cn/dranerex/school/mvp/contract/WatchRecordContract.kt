/*
 * Declares the contract for the watch-record list. The presenter fetches records for a majorsId
 * that may be null, keeps a nullable adapter and registers with a RefreshController. The view
 * receives the finished WatchRecordResp list.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.WatchRecordAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.WatchRecordResp

interface WatchRecordContract {
    interface View : BaseContract.BaseView {
        fun getRecordListFinish(list: List<WatchRecordResp>)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getRecordList(majorsId: String?)

        var adapter: WatchRecordAdapter?


        fun registerRefresh(refreshController: RefreshController)
    }
}
