/*
 * Declares a presenter that owns a SpecialOrderListAdapter and binds it to a RefreshController.
 * The view adds no callbacks beyond the base view.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.SpecialOrderListAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

interface MySpecialtyOrderContract {
    interface Presenter : BaseContract.BasePresenter<View>{
        fun getAdapter(): SpecialOrderListAdapter
        fun setAdapter(adapter: SpecialOrderListAdapter)
        fun registerRefresh(refreshController: RefreshController)
    }
    interface View : BaseContract.BaseView
}
