/*
 * Loads payment details and coupon data for a view and submits a payment order. Every call runs
 * the same way: show loading, build an ObserverImp that sends failures to showError and results to
 * a view callback, build the request observable, then send it. The observable is built in a try
 * that turns any thrown exception into null. If login is lost and the observer opts into API
 * handling, no request is sent and an ExitException goes to onError. Otherwise the observable is
 * composed with ScheduleObserverTransformer and subscribed, and the Disposable goes to
 * addSubscribe.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.MyPaySelectReq
import cn.dranerex.school.communication.response.AlipayOrderResp
import cn.dranerex.school.communication.response.CouponsInfoResp
import cn.dranerex.school.communication.response.PayAbleInfoResp
import cn.dranerex.school.communication.response.PayOrderResp
import cn.dranerex.school.mvp.contract.MyPaySelectContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger

/**
 * Every view call goes through mView?., so each one does nothing when mView is null.
 */
class MyPaySelectPresenter : RxPresenter<MyPaySelectContract.View>(), MyPaySelectContract.Presenter {
    override fun loadData(learnId: String?) {
        mView?.showLoading()
        val imp = object : ObserverImp<PayAbleInfoResp>() {

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: PayAbleInfoResp) {
                mView?.disMissLoading()
                mView?.getInfoFinish(model)
            }
        }
        val observe = try {
            // A null learnId is sent as an empty string, so the map passed to makeCustomerIdMap
            // always has a learnId entry.
            HttpManager.projectWorkHttpService?.getPayInfo(makeCustomerIdMap("learnId" to (learnId ?: "")))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }

        try {
            // When getApp() returns null, the comparison with true is false and the request still
            // goes ahead. The ExitException path skips the network call entirely.
            if (DisposalApp.getApp()?.isLoginLose() == true && imp.shouldApiHandler) {
                imp.onError(ExitException())
            } else {
                // If the service was null or building the call threw, observe is null. The elvis
                // operator then reports a NullPointerException with a fixed message and returns
                // from loadData, so addSubscribe is never reached. Returning imp.onError(...)
                // compiles because loadData returns Unit.
                val m = observe?.compose(ScheduleObserverTransformer.instance)?.subscribe(
                        { imp.onNext(it) }, { imp.onError(it) }) ?: return imp.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                // Hands the Disposable to RxPresenter's addSubscribe.
                addSubscribe(m)
            }
        } catch (e: Exception) {
            // Any exception thrown while checking login, composing or subscribing produces the
            // same fixed message as a null observable. The view therefore cannot tell these
            // failures apart.
            imp.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }

    }

    override fun loadCouponData(learnId: String?, recruitType: String?) {
        mView?.showLoading()
        val imp = object : ObserverImp<CouponsInfoResp>() {

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: CouponsInfoResp) {
                mView?.disMissLoading()
                mView?.getCouponInfoFinish(model)
            }
        }
        val observe = try {
            // The type value is always the constant "1". Null learnId or recruitType values become
            // empty strings.
            HttpManager.projectWorkHttpService?.getCouponInfo(
                    makeCustomerIdMap("learnId" to (learnId ?: ""),
                            "type" to "1",
                            "recruitType" to (recruitType ?: "")))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }

        try {
            if (DisposalApp.getApp()?.isLoginLose() == true && imp.shouldApiHandler) {
                imp.onError(ExitException())
            } else {
                val m = observe?.compose(ScheduleObserverTransformer.instance)?.subscribe(
                        { imp.onNext(it) }, { imp.onError(it) }) ?: return imp.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                addSubscribe(m)
            }
        } catch (e: Exception) {
            imp.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }

    }

    override fun payInfo(data: MyPaySelectReq) {
        // Logs the request as JSON before any network work starts.
        Debuger.print("======" + data.toJson() + "================")
        mView?.showLoading()
        // Only payType "4" or "0" takes paySelectInfo with a PayOrderResp result. Any other value,
        // including null or an unrecognised string, falls through to paySelectInfo2 with an
        // AlipayOrderResp result.
        if (data.payType == "4" || data.payType == "0") {
            val imp = object : ObserverImp<PayOrderResp>() {

                override fun onErr(errCode: Int, errMsg: String) {
                    // This branch dismisses loading before showing the error.
                    mView?.disMissLoading()
                    mView?.showError(errMsg)
                }

                override fun doNext(model: PayOrderResp) {
                    mView?.disMissLoading()
                    mView?.payOrderFinish(model)
                }
            }
            val observe = try {
                HttpManager.projectWorkHttpService?.paySelectInfo(data.toMap())
            } catch (e: Exception) {
                Debuger.print(e.toString())
                null
            }

            try {
                if (DisposalApp.getApp()?.isLoginLose() == true && imp.shouldApiHandler) {
                    imp.onError(ExitException())
                } else {
                    val m = observe?.compose(ScheduleObserverTransformer.instance)?.subscribe(
                            { imp.onNext(it) }, { imp.onError(it) }) ?: return imp.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                    addSubscribe(m)
                }
            } catch (e: Exception) {
                imp.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                e.printStackTrace()
            }

        } else {
            // Mirrors the first branch, but delivers its result through payOrderFinish2 instead of
            // payOrderFinish.
            val imp = object : ObserverImp<AlipayOrderResp>() {

                override fun onErr(errCode: Int, errMsg: String) {
                    mView?.disMissLoading()
                    mView?.showError(errMsg)
                }

                override fun doNext(model: AlipayOrderResp) {
                    mView?.disMissLoading()
                    mView?.payOrderFinish2(model)
                }
            }
            val observe = try {
                // Sends the same data.toMap() payload as the first branch; only the endpoint and
                // the response type differ.
                HttpManager.projectWorkHttpService?.paySelectInfo2(data.toMap())
            } catch (e: Exception) {
                Debuger.print(e.toString())
                null
            }

            try {
                if (DisposalApp.getApp()?.isLoginLose() == true && imp.shouldApiHandler) {
                    imp.onError(ExitException())
                } else {
                    val m = observe?.compose(ScheduleObserverTransformer.instance)?.subscribe(
                            { imp.onNext(it) }, { imp.onError(it) }) ?: return imp.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                    addSubscribe(m)
                }
            } catch (e: Exception) {
                imp.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                e.printStackTrace()
            }
        }

    }

}
