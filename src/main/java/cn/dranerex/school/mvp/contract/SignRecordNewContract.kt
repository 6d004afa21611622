/*
 * Declares the same sign record requests as SignRecordContract but exposes the adapter through
 * explicit getter and setter functions instead of a property. The View declares no callbacks.
 */
package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.adapter.SignRecordAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

interface SignRecordNewContract {

    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        /**
         * The adapter may be null, so callers must check it before use.
         */
        fun getAdapter(): SignRecordAdapter?
        fun setAdapter(adapter: SignRecordAdapter?)
        fun registerRefresh(refreshController: RefreshController, recyclerView: RecyclerView)

        fun getSignRecordInfo(type: String, orderNum: String)
    }
}
