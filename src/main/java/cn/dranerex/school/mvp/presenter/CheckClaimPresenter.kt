/*
 * Fetches one claim's detail by order id and passes the ClaimDetailResp to the view's
 * getDataFinish. It follows the shared presenter pattern: build the call inside a try, send an
 * ExitException on a lost login, otherwise subscribe and register the Disposable.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.ClaimDetailResp
import cn.dranerex.school.mvp.contract.CheckClaimContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

class CheckClaimPresenter : RxPresenter<CheckClaimContract.View>(), CheckClaimContract.Presenter {

    override fun getOrderDetail(
        orderNum: String?
    ) {
        val observer = object : ObserverImp<ClaimDetailResp>() {
            // This handler is left empty, so a failed lookup reaches the view with no message and
            // getDataFinish is not called.
            override fun onErr(errCode: Int, errMsg: String) {
            }

            override fun doNext(model: ClaimDetailResp) {
                mView?.getDataFinish(model)
            }
        }

        // A null orderNum is sent as an empty orderId rather than rejected.
        val observable = try { HttpManager.projectWorkHttpService?.getClaimDetail(makeCustomerIdMap(
            Pair("orderId", orderNum ?: "")
        )) }catch (e:Exception){Debuger.print("$e");null;}

        try {
            val app = DisposalApp.app
            if (app != null && app.isLoginLose && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable = observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null)
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                else
                    addSubscribe(disposable)
            }
        } catch (e: Exception) {
            // Any exception during subscribing is reported through the observer as the same
            // NullPointerException used for a null disposable.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
