/*
 * Handles two account requests for a privacy screen: asking for a verification code for a mobile
 * number, and unregistering an account with that number and code. Both methods follow the same
 * path. They show loading on the attached view and build an observer whose doNext reacts to
 * success. They then get an RxJava request from HttpManager's service. Finally they either fail
 * early with ExitException when the app reports a lost login, or they schedule and subscribe the
 * request and register the disposable with the presenter.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.mvp.contract.PrivacyContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

class PrivacyPresenter : RxPresenter<PrivacyContract.View>(), PrivacyContract.Presenter {

    override fun sendVerify(user: String) {
        mView?.showLoading()
        val objObserver = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun onErr(code: Int, msg: String) {
                mView?.showError(msg)
            }

            override fun doNext(info: BaseInfo.BaseInfoImpl) {
                mView?.disMissLoading()
                mView?.didCompleteSendCode()
            }
        }
        // If building the request throws, the exception is only logged and f becomes null, which
        // is reported below as a failed request rather than rethrown.
        val f = try {
            HttpManager.getProjectWorkHttpService()?.run {
                this.verifyCode(mapOf("mobile" to user))
            }
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // When the app reports a lost login and this observer opts into API handling, the
            // request is never subscribed and the observer receives ExitException instead.
            if (DisposalApp.app?.isLoginLose() == true && objObserver.getShouldApiHandler()) {
                objObserver.onError(ExitException())
            } else {
                val disposable = f?.compose(ScheduleObserverTransformer.getInstance())?.subscribe(
                    { objObserver.onNext(it) },
                    { objObserver.onError(it) }
                )
                // A null disposable means the service or the request was null, so the observer
                // gets a NullPointerException with a fixed user-facing message. A live disposable
                // goes to addSubscribe so the presenter can dispose of it.
                disposable?.run {
                    addSubscribe(this)
                } ?: objObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            }
        } catch (e: Exception) {
            objObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun unRegisterAccount(account: String, code: String) {
        mView?.showLoading()
        val objObserver = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun onErr(code: Int, msg: String) {
                mView?.showError(msg)
            }

            override fun doNext(info: BaseInfo.BaseInfoImpl) {
                ToastUtils.showShort("注销成功")
                // On success a short toast is shown and the app's exitLogin is called; no view
                // callback is made.
                DisposalApp.app?.exitLogin()
            }
        }
        val f = try {
            HttpManager.getProjectWorkHttpService()?.run {
                // The mobile number and verification code are sent under the keys mobile and
                // valicode.
                this.url_unRegister(
                    mapOf(
                        "mobile" to account,
                        "valicode" to code
                    )
                )
            }
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            if (DisposalApp.app?.isLoginLose() == true && objObserver.getShouldApiHandler()) {
                objObserver.onError(ExitException())
            } else {
                val disposable = f?.compose(ScheduleObserverTransformer.getInstance())?.subscribe(
                    { objObserver.onNext(it) },
                    { objObserver.onError(it) }
                )
                disposable?.run {
                    addSubscribe(this)
                } ?: objObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            }
        } catch (e: Exception) {
            objObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
