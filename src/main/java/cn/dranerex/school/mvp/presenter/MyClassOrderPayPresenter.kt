/*
 * Loads the period breakdown of one order and starts a payment for it, sending results to the view
 * held by the RxPresenter base. Every request here follows the same steps. It shows loading, then
 * builds an ObserverImp whose callbacks hide loading and pass on data or the error. It then gets
 * an Observable from HttpManager's service. Finally it either reports ExitException right away
 * when the login is lost, or subscribes through ScheduleObserverTransformer and registers the
 * disposable with addSubscribe. payOrderNow packs every order period into a PayInfoReq, sends it
 * as JSON, and uses payChannel to choose between two endpoints with different response types.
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
import cn.dranerex.school.communication.response.AlipayOrderResp
import cn.dranerex.school.communication.response.OrderPeriodResp
import cn.dranerex.school.communication.response.PayOrderResp2
import cn.dranerex.school.communication.response.StudyDataListResp
import cn.dranerex.school.mvp.contract.MyClassOrderPayContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer

/**
 * 文件描述: 我的课程--课程订单的点击支付详情页面
 */
class MyClassOrderPayPresenter : RxPresenter<MyClassOrderPayContract.View>(),
        MyClassOrderPayContract.Presenter {
    //获取订单详情列表
    override fun getOrderPeriodList(orderNum: String?) {
        // Loading is shown before any request work, so each outcome below must reach a callback
        // that hides it again.
        mView?.showLoading()
        val observer = object : ObserverImp<OrderPeriodResp>() {

            override fun doNext(model: OrderPeriodResp) {
                mView?.disMissLoading()
                mView?.getDataFinish(model)

            }

            // Failures of this list request are shown as a toast, while the payment paths use the
            // view's showError instead.
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }
        }
        // Stays null if the service is null or building the call throws; the exception is only
        // printed here, and the null turns into an error in the next block.
        var observable: Observable<OrderPeriodResp>? = null
        try {
            observable =
                    HttpManager.projectWorkHttpService?.getOrderPeriodList(
                            makeCustomerIdMap(
                                    Pair("orderNum", orderNum ?: "")
                            )
                    )
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }

        try {
            // Checked before subscribing, so no request is sent once the login is lost; the
            // comparison with true means a null app does not count as a lost login.
            if (DisposalApp.app?.isLoginLose() == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                // The shared transformer instance is cast to this response type; the cast is
                // unchecked, hence the suppression.
                @Suppress("UNCHECKED_CAST")
                val disposable =
                        observable?.compose(
                                ScheduleObserverTransformer.instance as ObservableTransformer<OrderPeriodResp, OrderPeriodResp>
                        )?.subscribe(
                                Consumer { observer.onNext(it) },
                                Consumer { observer.onError(it) }
                        )
                // A null disposable means no Observable was built, for example because the service
                // was missing or creating the call failed, and it is reported through the observer
                // as a request failure.
                if (disposable == null) {
                    observer.onError(
                            kotlin.NullPointerException("请求失败,请检查参数是否正确")
                    )
                } else
                    addSubscribe(disposable)
            }
        } catch (e: Exception) {
            // Any exception while composing or subscribing is replaced by the same parameter-error
            // message; the original is only printed.
            observer.onError(
                    kotlin.NullPointerException("请求失败,请检查参数是否正确")
            )
            e.printStackTrace()
        }
    }

    //立即支付学费
    override fun payOrderNow(
            orderData: MutableList<OrderPeriodResp>,
            study: StudyDataListResp,
            amount: String,
            payChannel: String
    ) {
        // Builds one SubOrders per order period, pairing its id with its amount still to be paid;
        // for example, two periods give two entries, and an empty list gives no entries.
        val arrayData = mutableListOf<SubOrders>()
        orderData.forEach { item ->
            arrayData.add(SubOrders(item.orderPeriodId, item.beAmountPaid))
        }
        // The total amount is taken from the caller as given and is not summed from the periods.
        val data = PayInfoReq(
                orderNo = study.orderNum,
                amount = amount,
                payChannel = payChannel,
                productId = study.productId,
                goodsDetail = study.productName,
                subOrders = arrayData
        )
        mView?.showLoading()

        if (payChannel == "1"){
            // 1 为微信支付，其他走支付宝支付
            val observer = object : ObserverImp<PayOrderResp2>() {

                // Hides loading before passing the WeChat payment data to the view.
                override fun doNext(model: PayOrderResp2) {
                    mView?.disMissLoading()
                    mView?.getWeChatPayInfoFinish(model)

                }

                override fun onErr(errCode: Int, errMsg: String) {
                    mView?.showError(errMsg)
                    mView?.disMissLoading()
                }
            }
            // The WeChat branch expects PayOrderResp2, while the Alipay branch below expects
            // AlipayOrderResp, so each branch keeps its own observer and observable.
            var observable: Observable<PayOrderResp2>? = null
            try {
                // The whole PayInfoReq goes as one JSON string under the key payInfo, inside the
                // map built by makeCustomerIdMap.
                observable =
                        HttpManager.projectWorkHttpService?.goToPay(
                                makeCustomerIdMap(
                                        Pair("payInfo", data.toJson())
                                )
                        )
            } catch (e: Exception) {
                Debuger.print(e.toString())
            }

            try {
                // The same lost-login check as the list request: it ends the payment before any
                // call is made.
                if (DisposalApp.app?.isLoginLose() == true && observer.shouldApiHandler) {
                    observer.onError(ExitException())
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val disposable =
                            observable?.compose(
                                    ScheduleObserverTransformer.instance as ObservableTransformer<PayOrderResp2, PayOrderResp2>
                            )?.subscribe(
                                    Consumer { observer.onNext(it) },
                                    Consumer { observer.onError(it) }
                            )
                    // A missing disposable, for example when goToPay could not be built, becomes a
                    // failure for the view.
                    if (disposable == null) {
                        observer.onError(
                                kotlin.NullPointerException("请求失败,请检查参数是否正确")
                        )
                    } else
                        addSubscribe(disposable)
                }
            } catch (e: Exception) {
                observer.onError(
                        kotlin.NullPointerException("请求失败,请检查参数是否正确")
                )
                e.printStackTrace()
            }

    }else {
            // Every payChannel other than "1", including an empty one, takes this Alipay path to
            // goToPay2 with the same payload.
            val observer = object : ObserverImp<AlipayOrderResp>() {

                override fun doNext(model: AlipayOrderResp) {
                    mView?.disMissLoading()
                    mView?.getAiliPayInfoFinish(model)
                }

                override fun onErr(errCode: Int, errMsg: String) {
                    mView?.showError(errMsg)
                    mView?.disMissLoading()
                }
            }
            var observable: Observable<AlipayOrderResp>? = null
            try {
                observable =
                        HttpManager.projectWorkHttpService?.goToPay2(
                                makeCustomerIdMap(
                                        Pair("payInfo", data.toJson())
                                )
                        )
            } catch (e: Exception) {
                Debuger.print(e.toString())
            }

            try {
                // The lost-login check is repeated here because each branch has its own observer.
                if (DisposalApp.app?.isLoginLose() == true && observer.shouldApiHandler) {
                    observer.onError(ExitException())
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val disposable =
                            observable?.compose(
                                    ScheduleObserverTransformer.instance as ObservableTransformer<AlipayOrderResp, AlipayOrderResp>
                            )?.subscribe(
                                    Consumer { observer.onNext(it) },
                                    Consumer { observer.onError(it) }
                            )
                    // A failure to build the Alipay call ends in showError through onErr, as in
                    // the WeChat branch.
                    if (disposable == null) {
                        observer.onError(
                                kotlin.NullPointerException("请求失败,请检查参数是否正确")
                        )
                    } else
                        addSubscribe(disposable)
                }
            } catch (e: Exception) {
                observer.onError(
                        kotlin.NullPointerException("请求失败,请检查参数是否正确")
                )
                e.printStackTrace()
            }
        }

    }
}
