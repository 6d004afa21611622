/*
 * Fetches one mall order's details by order number and passes the response to the view.
 * getOrderDetail shows loading, builds the request through HttpManager, and subscribes with an
 * observer that either toasts the error or dismisses loading and hands the model to
 * getOrderDetailFinish. It keeps no state between calls.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.OrderDetailResp
import cn.dranerex.school.mvp.contract.OrderDetailContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class OrderDetailPresenter : RxPresenter<OrderDetailContract.View> (), OrderDetailContract.Presenter {
    override fun getOrderDetail(orderNo: String?) {
        mView?.showLoading()
        val observer = object : ObserverImp<OrderDetailResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }
            override fun doNext(model: OrderDetailResp?) {
                    mView?.disMissLoading()
                    mView?.getOrderDetailFinish(model)
            }
        }
        val observable: Observable<OrderDetailResp>? = try {
            // A null orderNo throws here, so the catch returns a null observable and the observer
            // receives the fixed request-failed error below.
            HttpManager.projectWorkHttpService?.getMallOrderDetail(makeCustomerIdMap("orderNo" to orderNo!!))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login cuts the call short with an ExitException when the observer opts into
            // API handling.
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                // A null disposable means no observable was built, so the failure is reported
                // through the same observer as a network error.
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
