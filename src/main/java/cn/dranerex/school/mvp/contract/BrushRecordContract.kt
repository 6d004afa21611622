/*
 * The presenter keeps a nullable BrushRecordAdapter, loads sign records by a type string and order
 * number, and binds a RefreshController to a RecyclerView; getAdapter callers must handle null.
 */
package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.adapter.BrushRecordAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

interface BrushRecordContract {
    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getAdapter(): BrushRecordAdapter?
        fun setAdapter(adapter: BrushRecordAdapter?)
        fun getSignRecordInfo(type: String, orderNum: String)
        fun registerRefresh(refreshController: RefreshController, recyclerView: RecyclerView)
    }
}
