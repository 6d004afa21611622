/*
 * Declares a presenter that owns a MallOrderAdapter, binds it to a RefreshController and loads
 * orders filtered by an integer status. The view adds no callbacks.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.MallOrderAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

interface OrderCenterContract {

   interface Presenter : BaseContract.BasePresenter<View>{
        fun getAdapter(): MallOrderAdapter
        fun setAdapter(adapter: MallOrderAdapter?)
       fun registerRefresh(refreshController: RefreshController)
       fun getOrderList(orderStatus : Int)
   }
   interface View : BaseContract.BaseView {
   }
}
