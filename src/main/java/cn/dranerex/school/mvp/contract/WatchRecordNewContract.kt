/*
 * Declares the contract for sign-in records. Its view adds nothing to BaseView. The presenter
 * fetches records by a type string and an order number, keeps a nullable adapter, and registers
 * refresh with both a RefreshController and a RecyclerView.
 */
package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.adapter.WatchRecordNewAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

/**
 * 守课宝签到 的Contract
 */
interface WatchRecordNewContract {
    interface View : BaseContract.BaseView {
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getSignRecordInfo(type: String, orderNum: String)

        var adapter: WatchRecordNewAdapter?


        fun registerRefresh(refreshController: RefreshController, recyclerView: RecyclerView)
    }
}
