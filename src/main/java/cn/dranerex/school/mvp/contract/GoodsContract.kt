/*
 * Backs a goods list screen with two GoodsAdapter slots: the presenter loads goods by type and
 * registers refresh with a TypeListener, and it asks the view to refresh.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.GoodsAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

interface GoodsContract {

    interface View : BaseContract.BaseView {
        fun refresh()
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        /**
         * The getters return non-null while the setters accept null, so an implementation must
         * return an adapter even when none was set.
         */
        fun getAdapter(): GoodsAdapter
        fun setAdapter(adapter: GoodsAdapter?)
        fun getAdapter2(): GoodsAdapter
        fun setAdapter2(adapter2: GoodsAdapter?)
        fun registerRefresh(refreshController: RefreshController, type: TypeListener)
        fun getGoodsList(goodsType:Int)
    }
}
