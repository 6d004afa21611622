/*
 * Loads the work-order list into a lazily created MyWorkOrderAdapter, with refreshing driven by a
 * RefreshController. registerRefresh stores the controller and points its refreshEvent at
 * getOrderList, so it must run before the first load for requests to carry the controller.
 * getOrderList sends the request with the controller. On success it lets finishRefresh decide
 * whether the page replaces or extends the adapter's data; on error it ends the refresh as failed
 * and shows a toast.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.MyWorkOrderAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.WorkOrderResp
import cn.dranerex.school.mvp.contract.MyWorkOrderContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

class MyWorkOrderPresenter : RxPresenter<MyWorkOrderContract.View>(), MyWorkOrderContract.Presenter {

    private var refreshController: RefreshController? = null

    /**
     * The getter creates the adapter on first read and returns the same instance afterwards, so
     * the view and the success callback work on one adapter.
     */
    override var adapter: MyWorkOrderAdapter? = null
        get() {
            if (field == null) {
                field = MyWorkOrderAdapter()
            }
            return field
        }

    override fun registerRefresh(refreshController: RefreshController) {
        this.refreshController = refreshController
        refreshController.refreshEvent = { getOrderList() }
    }

    override fun getOrderList() {

        mView?.showLoading()

        val scheduleObserverTransformer = object : ObserverImp<WorkOrderResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                refreshController?.finishRefresh(false)
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: WorkOrderResp) {
                // finishRefresh receives the page body and calls back with a refresh flag: true
                // replaces the adapter's contents via setNewData, and false appends via addData.
                // The loading indicator is closed inside that callback.
                refreshController?.finishRefresh(true, model.body) { refresh, data ->
                    mView?.disMissLoading()
                    if (refresh) {
                        adapter?.setNewData(data)
                    } else {
                        adapter?.addData(data)
                    }
                }
            }
        }

        val observable =

            try {
                HttpManager.getProjectWorkHttpService()
                    ?.getWorkOrderList(makeCustomerIdMap(refreshController = refreshController))
            } catch (e: Exception) {
                Debuger.print(e.toString())
                null
            }
        try {
            // When the login is lost and shouldApiHandler is set, the request is skipped and an
            // ExitException goes to onError, which ends the refresh as failed.
            if (DisposalApp.getApp()?.isLoginLose == true && scheduleObserverTransformer.shouldApiHandler) {
                scheduleObserverTransformer.onError(ExitException())
            } else {
                val subscriber = observable?.compose(ScheduleObserverTransformer.instance)?.subscribe(
                    { scheduleObserverTransformer.onNext(it) }, { scheduleObserverTransformer.onError(it) }
                )
                if (subscriber == null) {
                    scheduleObserverTransformer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else
                    addSubscribe(subscriber)
            }
        } catch (e: Exception) {
            scheduleObserverTransformer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
