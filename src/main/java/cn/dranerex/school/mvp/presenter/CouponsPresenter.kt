/*
 * Fetches coupon information once and hands it to the view, using the same build, login check,
 * schedule, subscribe and register sequence as the other presenters.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.CouponsInfoResp
import cn.dranerex.school.mvp.contract.CouponsContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

class CouponsPresenter : RxPresenter<CouponsContract.View>(),CouponsContract.Presenter{

    /**
     * Loading is shown before the request; success dismisses it, while an error goes to showError
     * instead of a toast.
     */
    override fun loadCouponData() {
        mView?.showLoading()
        // The observer is typed with a nullable response, so getCouponInfoFinish is declared to
        // accept a null model.
        object : ObserverImp<CouponsInfoResp?>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: CouponsInfoResp?) {
                mView?.disMissLoading()
                mView?.getCouponInfoFinish(model)
            }
        }.run {
            var httpObservable: Observable<CouponsInfoResp>? = null
            try {
                // No pairs are passed, so the map holds only what makeCustomerIdMap adds by
                // itself.
                httpObservable = HttpManager.getProjectWorkHttpService()?.getCouponInfo(makeCustomerIdMap())
            } catch (e: Exception) {
                Debuger.print(e.toString())
            }
            try {
                // A lost login is reported as an exit instead of sending the request
                if (DisposalApp.app?.isLoginLose == true && shouldApiHandler) {
                    onError(ExitException())
                } else {
                    val disposable: Disposable? = httpObservable
                            ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<CouponsInfoResp, CouponsInfoResp>)
                            ?.subscribe({ onNext(it) }, { onError(it) })
                    // Null when the service or the call could not be created; the observer then
                    // gets an error instead of the view waiting on a request that was never sent.
                    if (disposable == null) {
                        onError(NullPointerException("请求失败,请检查参数是否正确"))
                    } else {
                        addSubscribe(disposable)
                    }
                }
            } catch (e: Exception) {
                onError(NullPointerException("请求失败,请检查参数是否正确"))
                e.printStackTrace()
            }
        }
    }
}
