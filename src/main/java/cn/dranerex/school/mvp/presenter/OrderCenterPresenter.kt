/*
 * Loads a customer's mall orders filtered by order status and feeds each page into a lazily
 * created MallOrderAdapter. getOrderList stores the status, builds an RxJava request through
 * HttpManager, and subscribes with an observer that reports results to the refresh controller and
 * the view. registerRefresh ties the controller's refresh event back to getOrderList with the last
 * stored status, so the controller, the status and the adapter are state shared between pulls.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.MallOrderAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.MallOrderResp
import cn.dranerex.school.mvp.contract.OrderCenterContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class OrderCenterPresenter : RxPresenter<OrderCenterContract.View>(), OrderCenterContract.Presenter {
    private var adapter: MallOrderAdapter? = null
    /**
     * Last status requested, reused when the refresh controller fires; it stays 0 until
     * getOrderList is first called.
     */
    private var orderStatus:Int = 0

    private var refreshController: RefreshController? = null
    override fun getOrderList(orderStatus: Int) {
        this.orderStatus = orderStatus
        mView?.showLoading()
        val observer = object : ObserverImp<MallOrderResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                refreshController?.run { finishRefresh(false) }
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }
            override fun doNext(model: MallOrderResp) {
                // The controller decides whether this page replaces the list (a refresh) or
                // extends it (loading more), and the callback applies that choice to the adapter.
                refreshController?.finishRefresh(true,model.body){isRefresh,list ->
                    mView?.disMissLoading()
                    if (isRefresh) {
                        getAdapter().setNewData(list)
                    } else {
                        getAdapter().addData(list)
                    }
                }
            }
        }
        // Any exception while building the request is logged and turns into a null observable,
        // which the next block reports as a failed request.
        val observable: Observable<MallOrderResp>? = try {
            HttpManager.projectWorkHttpService?.getMallOrderList(makeCustomerIdMap("orderStatus" to orderStatus.toString(), refreshController = refreshController))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // With a lost login and an observer that opts into API handling, no request is sent
            // and an ExitException goes to the observer instead.
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    // The subscription is handed to RxPresenter's addSubscribe so the base class
                    // holds it.
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun registerRefresh(refreshController: RefreshController) {
        this.refreshController = refreshController
        refreshController.setRefreshEvent {
            getOrderList(orderStatus)
        }
    }

    override fun setAdapter(adapter: MallOrderAdapter?) {
        this.adapter = adapter
    }

    override fun getAdapter(): MallOrderAdapter {
        if(this.adapter == null){
            this.adapter = MallOrderAdapter()
        }
        return this.adapter!!
    }
}
