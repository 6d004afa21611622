/*
 * Sends a mobiles string to the matchingMobile service and gives the PhoneMatchResp to the view's
 * getMatchMobileFinish. It follows the same flow as the other presenters: build the request, skip
 * it with an ExitException when the login is flagged lost, otherwise schedule it and register the
 * disposable with addSubscribe.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.PhoneMatchResp
import cn.dranerex.school.mvp.contract.PhoneContractContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.disposables.Disposable

class PhoneContractPresenter:RxPresenter<PhoneContractContract.View>(),PhoneContractContract.Presenter{

    override fun matchingMobile(string: String) {
        // The input is printed between runs of equals signs for debug output.
        Debuger.print("=========="+string+"============")
        val observer = object :ObserverImp<PhoneMatchResp>(){

            override fun doNext(model: PhoneMatchResp) {
                mView?.getMatchMobileFinish(model)
            }

            // Left empty, so failed matches never reach the view and the view gets no error
            // feedback.
            override fun onErr(errCode: Int, errMsg: String) {
            }
        }

        // A failure while building the request is logged and yields null, which leads to the
        // null-disposable error below.
        val observable = try {
            HttpManager
                    .projectWorkHttpService
                    ?.matchingMobile(makeCustomerIdMap("mobiles" to string))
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
                // A null disposable means no request was sent, so an error is raised to the
                // observer instead.
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    this.addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Exceptions from composing or subscribing become a fixed-message
            // NullPointerException, and the original stack trace is printed.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
