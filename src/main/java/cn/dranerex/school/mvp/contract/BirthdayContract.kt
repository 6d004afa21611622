/*
 * The presenter keeps a nullable BirthdayInfoAdapter, loads birthday info by an integer type and
 * binds a RefreshController to a RecyclerView; the view declares no result callbacks.
 */
package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.adapter.BirthdayInfoAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

interface BirthdayContract {
    interface View : BaseContract.BaseView {

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getAdapter(): BirthdayInfoAdapter?
        fun setAdapter(adapter: BirthdayInfoAdapter?)

        fun getBirthdayInfo(type: Int)

        fun registerRefresh(refreshController : RefreshController, recyclerView : RecyclerView)
    }
}
