/*
 * Sends three order requests (study fee lookup, order creation and order calculation) that all
 * follow one pattern. An ObserverImp toasts errors and passes results to the matching view
 * callback. The observable is built from projectWorkHttpService with a makeCustomerIdMap parameter
 * map. When the app reports a lost login and the observer's shouldApiHandler is set, the request
 * is skipped and ExitException is delivered instead. Otherwise the observable is composed with
 * ScheduleObserverTransformer and subscribed, and the disposable goes to addSubscribe. The calls
 * share no state beyond RxPresenter's mView and its subscriptions, so any order works.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.CreatOrderReq
import cn.dranerex.school.communication.response.OrderStudyFeeResp
import cn.dranerex.school.communication.response.PaymentPeriod
import cn.dranerex.school.mvp.contract.ComfirmOrderContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

class ComfirmOrderPresenter : RxPresenter<ComfirmOrderContract.View>(), ComfirmOrderContract.Presenter {
    /**
     * Null arguments are sent as empty strings; for example getStudyFee(null, "3", "100") sends
     * productId "", paymentRuleId "3" and productAmount "100".
     */
    override fun getStudyFee(productId: String?, paymentRuleId: String?,productAmount: String?) {
        val subscribe = object : ObserverImp<OrderStudyFeeResp>() {
            // No loading indicator is shown here, so an error only raises a toast.
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
            }

            override fun doNext(model: OrderStudyFeeResp?) {
                mView?.getStudyFeeFinish(model)
            }
        }
        // A failure while building the request is logged and leaves a null observable.
        val observable = try {
            HttpManager.projectWorkHttpService?.getStudyFeeList(
                makeCustomerIdMap("productId" to (productId?:""),"paymentRuleId" to (paymentRuleId?:""),"productAmount" to (productAmount?:""))
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login is handed to the observer instead of sending the request
            if (DisposalApp.app?.isLoginLose == true && subscribe.shouldApiHandler) {
                subscribe.onError(ExitException())
            } else {
                val disposable: Disposable? = observable
                    ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<OrderStudyFeeResp, OrderStudyFeeResp>)
                    ?.subscribe({ subscribe.onNext(it) }, { subscribe.onError(it) })
                // A null observable yields no disposable, and the observer is then given an error
                // with a fixed message.
                if (disposable == null) {
                    subscribe.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any exception while subscribing reaches the observer as a NullPointerException with
            // the same fixed message, and the real exception is only printed.
            subscribe.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }
    }

    /**
     * The whole request object is serialized by toMapJson into a single "createOrder" map entry.
     */
    override fun creatOrder(model: CreatOrderReq) {
        val subscribe = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
            }

            override fun doNext(model: BaseInfo.BaseInfoImpl?) {
                // The response body is not used; the view is only told that the call finished.
                mView?.creatOrderFinish()
            }
        }
        val observable = try {
            // A build failure is logged and the null observable is then reported through the
            // fixed-message error.
            HttpManager.projectWorkHttpService?.getCreatOrder(
                makeCustomerIdMap("createOrder" to model.toMapJson())
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login is handed to the observer instead of sending the request
            if (DisposalApp.app?.isLoginLose == true && subscribe.shouldApiHandler) {
                subscribe.onError(ExitException())
            } else {
                val disposable: Disposable? = observable
                    ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<BaseInfo.BaseInfoImpl, BaseInfo.BaseInfoImpl>)
                    ?.subscribe({ subscribe.onNext(it) }, { subscribe.onError(it) })
                if (disposable == null) {
                    subscribe.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            subscribe.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }
    }

    /**
     * The four Long values are sent as decimal strings, and reduceCostImmediately is always "0";
     * for example calculateOrder(500, 0, 7, 12000) sends "500", "0", "7" and "12000".
     */
    override fun calculateOrder(miscellaneousFee: Long, otherReduceAmount: Long, paymentRuleId: Long, productAmount: Long) {
        val subscribe = object : ObserverImp<PaymentPeriod>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
            }

            override fun doNext(model: PaymentPeriod?) {
                // Any PaymentPeriod the observer receives, null included, is handed to the view.
                mView?.calculateOrderFinish(model)
            }
        }
        val observable = try {
            HttpManager.projectWorkHttpService?.calculateOrder(
                makeCustomerIdMap("reduceCostImmediately" to "0","miscellaneousFee" to miscellaneousFee.toString(),
                        "otherReduceAmount" to otherReduceAmount.toString(),"paymentRuleId" to paymentRuleId.toString(),
                        "productAmount" to productAmount.toString())
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login is handed to the observer instead of sending the request
            if (DisposalApp.app?.isLoginLose == true && subscribe.shouldApiHandler) {
                subscribe.onError(ExitException())
            } else {
                val disposable: Disposable? = observable
                    ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<PaymentPeriod, PaymentPeriod>)
                    ?.subscribe({ subscribe.onNext(it) }, { subscribe.onError(it) })
                if (disposable == null) {
                    subscribe.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // As in the other two requests, the original exception reaches the observer only as
            // the fixed-message NullPointerException.
            subscribe.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }
    }
}
