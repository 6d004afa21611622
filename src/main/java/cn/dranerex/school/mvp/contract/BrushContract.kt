/*
 * The presenter returns a non-null BrushListAdapter yet accepts null in setAdapter, binds a
 * RefreshController and loads data for a product id.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.BrushListAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

interface BrushContract {
    interface View : BaseContract.BaseView {
    }

    interface Presenter : BaseContract.BasePresenter<View> {

        fun getAdapter(): BrushListAdapter
        fun setAdapter(adapter: BrushListAdapter?)

        fun registeController(refreshController : RefreshController)

        fun loadData(productId: Int)
    }
}
