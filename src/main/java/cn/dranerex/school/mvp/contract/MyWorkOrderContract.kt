/*
 * Declares a presenter that holds a nullable, settable MyWorkOrderAdapter, binds it to a
 * RefreshController and fills it through getOrderList. The view adds no callbacks.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.MyWorkOrderAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

interface MyWorkOrderContract {

     interface Presenter : BaseContract.BasePresenter<View>{
         var adapter: MyWorkOrderAdapter?
         fun registerRefresh(refreshController: RefreshController)
         fun getOrderList()
     }
    interface View : BaseContract.BaseView{
    }

}
