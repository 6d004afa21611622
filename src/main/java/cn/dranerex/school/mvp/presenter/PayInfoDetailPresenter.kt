/*
 * Loads pay order details for one learnId and hands them to the view. The request comes from
 * HttpManager's projectWorkHttpService and is scheduled through ScheduleObserverTransformer, with
 * its results routed into a local ObserverImp. If the app flags the login as lost and the
 * observer's shouldApiHandler is true, an ExitException goes to the observer instead of sending
 * anything. Otherwise the subscription is passed to the RxPresenter base via addSubscribe.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.PayInfoListResp
import cn.dranerex.school.mvp.contract.PayInfoDetailContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import io.reactivex.disposables.Disposable

class PayInfoDetailPresenter:RxPresenter<PayInfoDetailContract.View>(),PayInfoDetailContract.Presenter{

    override fun loadData(learnId: String) {

        val observer = object:ObserverImp<PayInfoListResp>(){
            // Failures show errMsg as a short toast and clear the loading indicator, so the view
            // does not stay stuck loading.
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: PayInfoListResp) {
                mView?.disMissLoading()
                mView?.getDataFinish(model)
            }
        }

        // A failure while building the request is only logged and leaves the observable null,
        // which then ends up in the null-disposable branch below.
        val observable = try {
            HttpManager
                    .projectWorkHttpService
                    ?.loadPayOrderInfo(makeCustomerIdMap("learnId" to learnId))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }

        try {
            // An expired login is reported to the observer instead of sending the request
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable: Disposable? = observable
                        ?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                // The disposable is null when the service or observable was null, and the observer
                // still receives an error instead of nothing happening.
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    this.addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any exception from composing or subscribing is reported as the same fixed-message
            // NullPointerException, with the real stack trace printed.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
