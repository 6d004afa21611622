/*
 * Requests basic information with a parameter map that carries no extra pairs, and passes the
 * response to the view through setData. It follows the same steps as the other presenters: the
 * observer is defined first, then the Observable is built, the login is checked, and finally the
 * schedule-and-subscribe step runs and the Disposable is registered.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.BasicInformationResp
import cn.dranerex.school.mvp.contract.InfomationSelectContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class InfomationSelectPresenter : RxPresenter<InfomationSelectContract.View>(), InfomationSelectContract.Presenter {

    override fun selectBasicInformation() {

        // The success callback hides this indicator once the response arrives, while the error
        // callback only shows the message.
        mView?.showLoading()

        val response = object : ObserverImp<BasicInformationResp>() {

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: BasicInformationResp) {
                mView?.disMissLoading()
                mView?.setData(model)
            }
        }

        var observable: Observable<BasicInformationResp>? = null
        try {
            // makeCustomerIdMap is called with no pairs, so the request carries only what that
            // helper adds itself.
            observable = HttpManager.getProjectWorkHttpService()
                ?.selectBasicInformation(makeCustomerIdMap())
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }

        // 创建一个订阅关系
        var subscribe: Disposable? = null
        try {

            // A lost login ends the call here with ExitException, before any request is made.
            if (DisposalApp.getApp()?.isLoginLose() == true && response.shouldApiHandler) {
                response.onError(ExitException())
                return
            }

            subscribe = observable?.compose(
                ScheduleObserverTransformer.getInstance()
            )?.subscribe({ response.onNext(it) }, { response.onError(it) })
            // A null Disposable means no Observable was built, for example after the exception
            // above was printed.
            if (subscribe == null) {
                response.onError(NullPointerException("请求失败,请检查参数是否正确"))
                return
            }
            addSubscribe(subscribe)
        } catch (e: Exception) {
            // Exceptions from compose or subscribe are replaced by a NullPointerException with the
            // fixed message before reaching the observer.
            response.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
