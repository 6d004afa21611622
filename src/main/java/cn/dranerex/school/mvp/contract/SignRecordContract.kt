/*
 * Declares the sign record View and Presenter pair. The Presenter holds an optional adapter and
 * ties a RefreshController to a RecyclerView. The View declares no callbacks.
 */
package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.adapter.SignRecordAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

interface SignRecordContract {

    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        var adapter: SignRecordAdapter?
        fun registerRefresh(refreshController: RefreshController, recyclerView: RecyclerView)

        /**
         * Takes the record type and order number as Strings.
         */
        fun getSignRecordInfo(type: String, orderNum: String)
    }
}
