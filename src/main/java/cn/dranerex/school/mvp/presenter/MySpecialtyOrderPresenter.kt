/*
 * Holds the adapter and the refresh controller for the specialty order list view; the adapter is
 * built lazily unless one is injected, and registerRefresh stores the controller and assigns its
 * refresh event.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.SpecialOrderListAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.MySpecialtyOrderContract

class MySpecialtyOrderPresenter : RxPresenter<MySpecialtyOrderContract.View>(), MySpecialtyOrderContract.Presenter {

    /********************************************* MVP模式 Adapter *************************************************/
    private var adapter: SpecialOrderListAdapter? = null

    override fun setAdapter(adapter: SpecialOrderListAdapter) {
        this.adapter = adapter
    }

    /**
     * Returns the injected adapter if setAdapter ran; otherwise it builds one on first call and
     * caches it for later calls.
     */
    override fun getAdapter() = adapter ?: SpecialOrderListAdapter().also { adapter = it }

    /********************************************* 分页加载 *************************************************/
    private var refreshController: RefreshController? = null

    override fun registerRefresh(refreshController: RefreshController) {
        this.refreshController = refreshController
        refreshController.refreshEvent = {
        }
    }
}
