/*
 * Loads a student's instalment orders, e-signing URL and exam statistics, submits exam
 * registration numbers, and starts payment, reporting each result to the attached view. Each
 * public method builds an ObserverImp whose callbacks forward success or error to mView. It then
 * hands that observer and a request-building lambda to requestApi. requestApi builds the
 * Observable from a parameter map made by makeCustomerIdMap, applies the shared scheduler
 * transformer, subscribes and passes the Disposable to addSubscribe. The order-list and payment
 * requests call showLoading first, and both of their callbacks call disMissLoading.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.PayInfoReq
import cn.dranerex.school.communication.request.SubOrders
import cn.dranerex.school.communication.response.CreatSignUrlResp
import cn.dranerex.school.communication.response.Gp
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.communication.response.OrderPeriodResp
import cn.dranerex.school.communication.response.PayOrderResp2
import cn.dranerex.school.communication.response.PayOrderResp3
import cn.dranerex.school.communication.response.StudentDetailStatisticResp
import cn.dranerex.school.mvp.contract.StudentDetailContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

/**
 * mView is accessed with safe calls throughout, so every callback does nothing when no view is
 * attached.
 */
class StudentDetailPresenter : RxPresenter<StudentDetailContract.View>(), StudentDetailContract.Presenter {

    //获取分期订单列表
    override fun getOrderPeriodList(orderNum:String?) {
        mView?.showLoading()
        val observer = object : ObserverImp<OrderPeriodResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: OrderPeriodResp) {
                mView?.disMissLoading()
                mView?.getDataFinish(model)
            }
        }
        requestApi(observer) {
            // A null orderNum is sent as an empty string, so the map always carries the orderNum
            // key.
            val signParams = makeCustomerIdMap("orderNum" to (orderNum.orEmpty()))
            // If projectWorkHttpService is null, the lambda yields null, and requestApi reports
            // the generic request-failed error through observer.onError instead of subscribing.
            HttpManager.projectWorkHttpService?.getOrderPeriodList(signParams)
        }
    }


    override fun getSignUrl(orderNum: String?) {
        val observer = object : ObserverImp<CreatSignUrlResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                // Unlike the order-list request, an error here goes to the view's showError rather
                // than a toast.
                mView?.showError(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: CreatSignUrlResp) {
                mView?.disMissLoading()
                mView?.getSignUrlFinish(model)
            }
        }
        requestApi(observer) {
            val signParams = makeCustomerIdMap("orderNum" to (orderNum.orEmpty()))
            HttpManager.projectWorkHttpService?.getSignUrl(signParams)
        }
    }

    override fun submitIdentityNum(orderNum: String, num: String) {
        val observer = object : ObserverImp<IntBodyInfoResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            // Success only shows a toast and never notifies the view, so the screen is not
            // refreshed from this response.
            override fun doNext(model: IntBodyInfoResp) {
                Debuger.print("============ssss==========")
                ToastUtils.showShort("提交成功")
            }
        }
        requestApi(observer) {
            // Both arguments are non-null, so no orEmpty is needed, and the registration number is
            // sent under examRegNumbers.
            val signParams = makeCustomerIdMap("examRegNumbers" to (num), "orderNum" to (orderNum))
            HttpManager.projectWorkHttpService?.setIdentityNum(signParams)
        }

    }

    override fun getStudentDetailStatistic(productId: String?, examRegNumbers: String?) {

        val observer = object : ObserverImp<StudentDetailStatisticResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: StudentDetailStatisticResp) {
                mView?.getStudentDetailStatisticFinish(model)
            }
        }

        requestApi(observer) {
            // A null productId or examRegNumbers is sent as an empty string rather than dropped.
            val signParams = makeCustomerIdMap("productId" to (productId.orEmpty()), "examRegNumbers" to (examRegNumbers.orEmpty()))
            HttpManager.projectWorkHttpService?.getStudentDetailStatistic(signParams)
        }

    }

    override fun payOrderNow(orderData: List<OrderPeriodResp>, study: Gp, amount: String, payChannel: String) {
        //拼接子订单接口报文
        val listOrders : MutableList<SubOrders>  = mutableListOf()
        // Each period becomes one SubOrders holding its orderPeriodId and beAmountPaid, kept in
        // input order; an empty orderData gives an empty sub-order list.
        for (list in orderData){
            val subOrders =SubOrders(list.orderPeriodId,list.beAmountPaid)
            listOrders.add(subOrders)
        }

        //父订单接口报文
        val payInfoReq =
            PayInfoReq(study.orderNum,
                amount,
                payChannel,
                study.productId,
                study.productName ,
                listOrders)

        mView?.showLoading()

        //支付
        if (payChannel == "1"){

            val observer = object : ObserverImp<PayOrderResp2>() {
                override fun onErr(errCode: Int, errMsg: String) {
                    mView?.showError(errMsg)
                    mView?.disMissLoading()
                }

                override fun doNext(model: PayOrderResp2) {
                    mView?.disMissLoading()
                    mView?.getWeChatPayInfoFinish(model)
                }
            }
            requestApi(observer) {
                // The whole PayInfoReq is sent as JSON under payInfo, and isQrCode is fixed to "1"
                // in both branches.
                val signParams = makeCustomerIdMap("payInfo" to (payInfoReq.toJson()),"isQrCode" to ("1"))
                HttpManager.projectWorkHttpService?.goToPay(signParams)
            }

        }else{
            val observer = object : ObserverImp<PayOrderResp3>() {
                override fun onErr(errCode: Int, errMsg: String) {
                    mView?.showError(errMsg)
                    mView?.disMissLoading()
                }

                override fun doNext(model: PayOrderResp3) {
                    mView?.disMissLoading()
                    mView?.getAiliPayInfoFinish(model)
                }
            }
            requestApi(observer) {
                val signParams = makeCustomerIdMap("payInfo" to (payInfoReq.toJson()),"isQrCode" to ("1"))
                HttpManager.projectWorkHttpService?.goToPayForAli(signParams)
            }
        }

    }

    // Builds the request, rejects it when the login has expired, otherwise subscribes on the
    // shared schedulers and keeps the subscription; any failure is reported to the observer.
    @Suppress("UNCHECKED_CAST")
    private inline fun <T> requestApi(observer: ObserverImp<T>, request: () -> Observable<T>?) {
        // An exception while building the request is only logged, then becomes a null observable
        // that later surfaces as the generic request-failed error.
        val observable: Observable<T>? = try {
            request()
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A null DisposalApp.app counts as logged in. Observers whose shouldApiHandler is
            // false are still sent while the login is lost.
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable: Disposable? = observable
                    ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<T, T>)
                    ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                // A null disposable here means the request lambda produced no observable.
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // An exception from the login check, compose or subscribe gets the same generic
            // message as a missing observable, and its stack trace is printed.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

}
