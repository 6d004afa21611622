/*
 * Declares the contract for a forward list screen: the Presenter, typed to this View through
 * BaseContract.BasePresenter, holds a TransimitAdapter that may be null, binds a RefreshController
 * to a RecyclerView and loads forwards by id.
 */
package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.adapter.TransimitAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

interface CardTransimitContract {
    interface View:BaseContract.BaseView{

    }

    interface Presenter :BaseContract.BasePresenter<View> {
        fun getAdapter(): TransimitAdapter?
        fun setAdapter(adapter: TransimitAdapter?)
        fun registerRefresh(refreshController: RefreshController, recyclerView: RecyclerView)
        fun getForwardList(id: String)
    }
}
