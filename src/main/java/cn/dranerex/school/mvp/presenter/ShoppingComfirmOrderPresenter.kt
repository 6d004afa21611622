/*
 * Drives the order-confirmation screen: it loads the user's addresses and account details, gets a
 * freight quote, creates a store order and then pays for it, reporting each result to the attached
 * view. Every request has the same shape: build an ObserverImp whose doNext and onErr update the
 * view and hide the loading indicator, then build the service call inside a try that turns any
 * construction failure into null. After that it either short-circuits with ExitException when the
 * app reports a lost login, or subscribes through ScheduleObserverTransformer and registers the
 * Disposable with addSubscribe. addOrderNow calls payOrder or payOrder2 once the server returns an
 * order number, so in this flow payment runs only after an order exists. A null service, a null
 * Disposable and an exception while subscribing all end in the same NullPointerException passed to
 * the observer's onError.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.R
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.AccountDetailResp
import cn.dranerex.school.communication.response.AddOrderResp
import cn.dranerex.school.communication.response.AddressListResp
import cn.dranerex.school.communication.response.AlipayOrderResp
import cn.dranerex.school.communication.response.GoodsDetailResp
import cn.dranerex.school.communication.response.JdFreightResp
import cn.dranerex.school.communication.response.PayOrderResp
import cn.dranerex.school.communication.response.StringInfoResp
import cn.dranerex.school.mvp.contract.ShoppingComfirmOrderContract
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.PayUtils
import cn.dranerex.school.widget.dialog.PaySelectDialog

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

class ShoppingComfirmOrderPresenter : RxPresenter<ShoppingComfirmOrderContract.View>(),
        ShoppingComfirmOrderContract.Presenter {

    /**
     * Requests the address list with saType fixed to "3" next to the customer id entries; the
     * loading indicator shown here is hidden on both the success and the error path.
     */
    override fun getAddressList() {
        mView?.showLoading()
        val observer = object : ObserverImp<AddressListResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: AddressListResp?) {
                mView?.getAddressListFinish(model)
                mView?.disMissLoading()
            }
        }
        // Any exception while building the call is logged and becomes null, so the code below
        // reports it through the observer instead of throwing.
        val service = try {
            HttpManager.getProjectWorkHttpService()
                    ?.getAddressList(makeCustomerIdMap(Pair("saType", "3")))
        } catch (pe: Exception) {
            Debuger.print(pe.toString())
            null
        }
        try {
            // When the app reports a lost login and this observer opts into API handling, no
            // request is sent and the observer receives ExitException instead.
            if (DisposalApp.getApp()?.isLoginLose() == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                // Both lambdas forward into the same ObserverImp, so network results and the
                // direct onError calls in this method reach one handler.
                val disposable = service?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                // The disposable is null only when service is null, for example after the catch
                // above returned null.
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    // The subscription is handed to RxPresenter through addSubscribe, so the base
                    // class keeps hold of it.
                    addSubscribe(disposable)
                }
            }
        } catch (npe: Exception) {
            // Exceptions thrown while subscribing get the same message as a null disposable, so
            // the view only ever shows this one generic failure text for local errors.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            npe.printStackTrace()
        }
    }

    /**
     * 获取用户账户信息
     */
    override fun getAccountDetail() {
        // Uses the same request pipeline as getAddressList but fetches the account with accType
        // fixed to "2"; this observer's doNext takes a non-null model, unlike the others in this
        // class.
        mView?.showLoading()
        val observer = object : ObserverImp<AccountDetailResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: AccountDetailResp) {
                mView?.getAccountDetailFinish(model)
                mView?.disMissLoading()
            }
        }
        val service = try {
            HttpManager.getProjectWorkHttpService()
                    ?.getAccountDetail(makeCustomerIdMap(Pair("accType", "2")))
        } catch (pe: Exception) {
            Debuger.print(pe.toString())
            null
        }
        try {
            if (DisposalApp.getApp()?.isLoginLose() == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable = service?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (npe: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            npe.printStackTrace()
        }
    }

    /**
     * Creates the store order and, once the server answers with order data, starts payment;
     * zmDeduction is not sent with the order and is only carried into the payment call.
     */
    override fun addOrderNow(amount: String, salesId: String, salesName: String, saId: String, exchangeCount: String, goodsType: String, zmDeduction: String, freight: String) {
        mView?.showLoading()
        val observer = object : ObserverImp<AddOrderResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: AddOrderResp?) {
                mView?.disMissLoading()
                Debuger.print("==========$amount=====${model?.data}===${zmDeduction}=======")
                //返回的信息处理
                model?.data?.let {
                    // amount must be numeric text because it is parsed with toFloat; "0" and
                    // "0.00" both equal 0f and call payOrder directly with paytype "5", while
                    // "12.5" opens the dialog; orderNo must be non-null because of the !!.
                    if (amount.toFloat() == 0f) {
                        //如果是全部指米兑换,则直接调用支付接口，不用跳转支付
                        payOrder(amount, "5", "APP", model?.data?.orderNo!!, zmDeduction)
                    } else {
                        // Requires the presenter's context to be non-null; the dialog is shown
                        // before the listener is set, and payment starts only when the user picks
                        // a method.
                        val dialog = PaySelectDialog(context!!, R.style.BottomSheetDialog, amount)
                        dialog.show()
                        dialog.setPayDialogSelectListener(object : PaySelectDialog.PayDialogSelectListener {
                            // The amount passed on comes from the dialog and shadows the outer
                            // parameter; WECHAT goes to payOrder with paytype "4", ALI goes to
                            // payOrder2 with paytype "5", and both reuse the created order number.
                            override fun selectFinish(amount: String, payWay: PayUtils.PAYWAY) {
                                when (payWay) {
                                    PayUtils.PAYWAY.WECHAT -> {//微信
                                        payOrder(amount, "4", "APP", model?.data?.orderNo!!, zmDeduction)
                                    }
                                    PayUtils.PAYWAY.ALI -> {//阿里
                                        payOrder2(amount, "5", "APP", model?.data?.orderNo!!, zmDeduction)
                                    }
                                }
                            }
                        })
                    }
                }
            }
        }
        // amount, salesId, salesName, saId, exchangeCount, goodsType and freight are added as keys
        // to the customer id map.
        val service = try {
            HttpManager.getProjectWorkHttpService()
                    ?.addStoreOrder(makeCustomerIdMap(Pair("amount", amount), Pair("salesId", salesId),
                            Pair("salesName", salesName), Pair("saId", saId),
                            Pair("exchangeCount", exchangeCount), Pair("goodsType", goodsType),Pair("freight", freight)))
        } catch (pe: Exception) {
            Debuger.print(pe.toString())
            null
        }
        try {
            if (DisposalApp.getApp()?.isLoginLose() == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable = service?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (npe: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            npe.printStackTrace()
        }
    }

    /**
     * 支付宝支付订单
     * @param zmDeduction 指米抵扣数量
     */
    override fun payOrder2(amount: String, paytype: String, tradeType: String, orderNo: String, zmDeduction: String) {
        // Does not show a loading indicator itself; in the addOrderNow flow the loader is already
        // dismissed when this runs, and each outcome dismisses it again.
        val observer = object : ObserverImp<AlipayOrderResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: AlipayOrderResp?) {
                mView?.disMissLoading()
                Debuger.print("==========$amount=====${model?.data}===${zmDeduction}=======")
                // The AlipayOrderResp is passed on unchanged and may be null; this presenter does
                // nothing further with the payment.
                mView?.payOrderFinish2(model)
            }
        }
        val service = try {
            // Takes the same five parameters as payOrder but calls StoreOrderPay2, whose result is
            // an AlipayOrderResp.
            HttpManager.getProjectWorkHttpService()
                    ?.StoreOrderPay2(makeCustomerIdMap(Pair("amount", amount), Pair("paytype", paytype),
                            Pair("tradeType", tradeType), Pair("orderNo", orderNo), Pair("zmDeduction", zmDeduction)))
        } catch (pe: Exception) {
            Debuger.print(pe.toString())
            null
        }
        try {
            if (DisposalApp.getApp()?.isLoginLose() == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable = service?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (npe: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            npe.printStackTrace()
        }
    }

    /**
     * 支付订单（微信支付及指米全额抵扣时使用）
     * @param zmDeduction 指米抵扣数量
     */
    override fun payOrder(amount: String, paytype: String, tradeType: String, orderNo: String, zmDeduction: String) {
        // Used for WeChat and for zero-amount orders; on success the possibly null PayOrderResp
        // goes straight to the view's payOrderFinish.
        val observer = object : ObserverImp<PayOrderResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: PayOrderResp?) {
                mView?.disMissLoading()
                Debuger.print("==========$amount=====${model?.data}===${zmDeduction}=======")
                mView?.payOrderFinish(model)
            }
        }
        val service = try {
            HttpManager.getProjectWorkHttpService()
                    ?.StoreOrderPay(makeCustomerIdMap(Pair("amount", amount), Pair("paytype", paytype),
                            Pair("tradeType", tradeType), Pair("orderNo", orderNo), Pair("zmDeduction", zmDeduction)))
        } catch (pe: Exception) {
            Debuger.print(pe.toString())
            null
        }
        try {
            if (DisposalApp.getApp()?.isLoginLose() == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable = service?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (npe: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            npe.printStackTrace()
        }
    }

    /**
     * 获取京东运费
     */
    override fun getJdFreight(goodsInfo: GoodsDetailResp?, addressListResp: AddressListResp?, Num: String) {
        val observer = object : ObserverImp<StringInfoResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: StringInfoResp?) {
                mView?.disMissLoading()
                // The TypeToken gives Gson the JdFreightResp type; a null model or null data makes
                // fromJson return null, so the view can receive a null resp, and malformed text
                // makes Gson throw inside doNext.
                val type = object : TypeToken<JdFreightResp>() {}.type
                val resp = Gson().fromJson<JdFreightResp>(model?.data, type)
                mView?.getJdFreight(resp)
            }
        }
        val service = try {
            // Each !! throws when goodsInfo, its skuId or jdGoodsType, the address, or its
            // province, city or district code is null; the catch turns that into a null service.
            // An address with no cityCode therefore ends in the generic request-failed error
            // rather than a crash.
            HttpManager.getProjectWorkHttpService()
                    ?.getJdFreight(makeCustomerIdMap(Pair("skuId", goodsInfo?.skuId!!), Pair("jdGoodsType", goodsInfo.jdGoodsType!!),
                            Pair("province", addressListResp?.provinceCode!!), Pair("city", addressListResp.cityCode!!),
                            Pair("county", addressListResp.districtCode!!), Pair("num", Num)))
        } catch (pe: Exception) {
            Debuger.print(pe.toString())
            null
        }
        try {
            if (DisposalApp.getApp()?.isLoginLose() == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                // As in the other methods, the parsed freight reaches the view only through
                // doNext, after scheduling by ScheduleObserverTransformer.
                val disposable = service?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (npe: Exception) {
            // This also covers a null service left by the missing-field case above, since its null
            // disposable is handled in the branch just before.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            npe.printStackTrace()
        }
    }


}
