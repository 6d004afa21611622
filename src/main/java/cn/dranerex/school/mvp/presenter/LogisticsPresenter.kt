/*
 * Loads the logistics tracking for one order. It shows a loading indicator and requests
 * getLogisticList with the order ID and goods type merged through makeCustomerIdMap. The possibly
 * null LogisticsResp is then passed to the view. Requests follow the same pattern as
 * LoginPresenter. A null or throwing service call, or a lost login when the observer handles API
 * errors, ends in onError; otherwise the Disposable is handed to addSubscribe.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.LogisticsResp
import cn.dranerex.school.mvp.contract.LogisticsContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

class LogisticsPresenter : RxPresenter<LogisticsContract.View>(), LogisticsContract.Presenter {
    override fun getLogisticList(jdOrderId:String,jdGoodsType:String) {
        // Both doNext and onErr hide the indicator again. Errors are shown as a short toast, not
        // through the view.
        mView?.showLoading();
        // The type argument is nullable, so doNext can pass null on to the view.
        val imp = object : ObserverImp<LogisticsResp?>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading();
            }

            override fun doNext(model: LogisticsResp?) {
               mView?.disMissLoading();
               mView?.getLogisticList(model)
            }
        }
        val observable = try {
            HttpManager.projectWorkHttpService?.getLogisticList(makeCustomerIdMap(
                    "jdOrderId" to jdOrderId,
                    "jdGoodsType" to jdGoodsType
            ))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // a lost login ends the request when the observer handles api errors
            if (DisposalApp.app?.isLoginLose == true && imp.shouldApiHandler) {
                imp.onError(ExitException())
            } else {
                val disposable = observable?.compose(ScheduleObserverTransformer.instance)
                        ?.subscribe({ imp.onNext(it) }, { imp.onError(it) })
                // No observable means the request never started, so it is reported as the generic
                // failure.
                if (disposable == null) {
                    imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // An exception thrown while subscribing gets the same generic message, and its stack
            // trace is printed.
            imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
