/*
 * Fetches the list of service persons for a learnId and passes the response to the view. Building
 * the service call happens inside a try, so any failure there becomes a null source. If the login
 * is lost and shouldApiHandler is set, no request is made and ExitException goes to the observer.
 * Otherwise the source is scheduled through ScheduleObserverTransformer, its value and error are
 * forwarded to the observer's onNext and onError, and the subscription is registered with
 * addSubscribe.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.ServicePersonResp
import cn.dranerex.school.mvp.contract.ServicePersonContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ServicePersonPresenter : RxPresenter<ServicePersonContract.View>(), ServicePersonContract.Presenter {
    /**
     * 获取所有服务人员
     */
    override fun getServicePersonlList(learnId: String?) {
        val observer = object : ObserverImp<ServicePersonResp>() {
            override fun doNext(model: ServicePersonResp?) {
                // Both doNext and onErr dismiss loading, so the indicator closes whichever way the
                // request ends.
                mView?.disMissLoading()
                mView?.getServiceFinish(model)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

        }

        var source: Observable<ServicePersonResp>? = null
        source = try {
            // A null learnId is sent as an empty string, and the id goes through makeCustomerIdMap
            // like the other requests.
            HttpManager.getProjectWorkHttpService()?.getServicePersonlList(
                makeCustomerIdMap("learnId" to (learnId ?: "")))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        var disposable: Disposable? = null
        try {
            if (DisposalApp.getApp()?.isLoginLose() == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                disposable = source?.compose(ScheduleObserverTransformer.getInstance())
                    ?.subscribe(Consumer<ServicePersonResp> { observer.onNext(it) },
                        Consumer<Throwable> { observer.onError(it) })
                // Null here means nothing was subscribed, either because the service was null or
                // because building the source threw. The failure is reported as an error rather
                // than dropped without a callback.
                if (disposable == null) {
                    //请求未能创建时回调错误
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) { //如果在subscribe中抛出了异常，就会回调到这里
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            // Exceptions thrown while subscribing end up here and are reported as the same generic
            // failure, with the stack trace printed.
            e.printStackTrace()
        }
    }
}
