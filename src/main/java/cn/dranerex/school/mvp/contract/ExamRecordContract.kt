/*
 * Ties a presenter that fetches sign records by type and order number to a refreshable
 * RecyclerView list backed by a MyScoreAdapter.
 */
package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.adapter.MyScoreAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

interface ExamRecordContract {

    interface View : BaseContract.BaseView {
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        /**
         * The adapter is read and written through a nullable getter and setter pair, so callers
         * must handle its absence.
         */
        fun getAdapter(): MyScoreAdapter?
        fun setAdapter(adapter: MyScoreAdapter?)
        fun registerRefresh(refreshController: RefreshController, recyclerView: RecyclerView)
        fun getSignRecordInfo(type:String,orderNum:String)
    }
}
