/*
 * Requests a verification code for a mobile number and logs in with user, password and unionId.
 * Both requests follow one path: get the observable from HttpManager's service, and when the app
 * reports a lost login raise ExitException instead. Otherwise compose ScheduleObserverTransformer,
 * subscribe, and pass the disposable to addSubscribe, falling back to a generic
 * NullPointerException error when no subscription results. A successful code request starts a
 * one-second countdown held in mTimeInterval, which blocks further code requests while it runs. A
 * successful login turns the response into a LoginModel stored as the app's currentUser before the
 * view is told.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo.BaseInfoImpl
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.LoginReq
import cn.dranerex.school.communication.response.LoginDataModel
import cn.dranerex.school.communication.response.LoginModel
import cn.dranerex.school.mvp.contract.SecondLoginContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.StringUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class SecondLoginPresenter : RxPresenter<SecondLoginContract.View>(), SecondLoginContract.Presenter {

    /**
     * Countdown subscription. Non-null and not disposed means a countdown is running.
     */
    private var mTimeInterval: Disposable? = null

    override fun sendVerify(user: String) {
        // Ignores repeated requests while the previous countdown is active. Once it is disposed, a
        // new code may be requested.
        if (mTimeInterval != null && mTimeInterval?.isDisposed == false) {
            return
        }
        val obj = object : ObserverImp<BaseInfoImpl>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: BaseInfoImpl) {
                // interval emits 0, 1, 2 and so on, with the first value one second after
                // subscribing. Values are observed on the main thread so the view can be updated
                // directly.
                mTimeInterval = Observable.interval(1L, 1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(lifeCycle())
                        .subscribe {
                            // Example: tick 0 shows 60, tick 59 shows 1, and tick 60 shows 0 and
                            // disposes the timer. The countdown therefore ends about 61 seconds
                            // after the code request succeeded.
                            if (it >= 60) {
                                mView?.updateCountingDown(0)
                                mTimeInterval?.dispose()
                            } else {
                                mView?.updateCountingDown((60 - it).toInt())
                            }
                        }
            }
        }
        // The number is sent to the server under the key mobile.
        val params = mapOf("mobile" to user)
        val observable = try {
            HttpManager.getProjectWorkHttpService()?.verifyCode(params)
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        var disposable: Disposable? = null
        try {
            if (DisposalApp.getApp()?.isLoginLose() == true && obj.shouldApiHandler) {
                //登录失效
                obj.onError(ExitException())
                return
            }
            if (observable != null) {
                disposable = observable.compose(ScheduleObserverTransformer.getInstance())?.subscribe(
                        { obj.onNext(it) }, { obj.onError(it) })
            }
            if (disposable == null) {
                obj.onError(NullPointerException("请求失败,请检查参数是否正确"))
            } else {
                addSubscribe(disposable)
            }

        } catch (e: Exception) {
            obj.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Only user, password and unionId come from the caller. The other LoginReq arguments are fixed
     * as null or 0.
     */
    override fun login(user: String, password: String, unionId: String) {
        val obj = object : ObserverImp<LoginDataModel>() {
            override fun doNext(dataModel: LoginDataModel) {
                // studentStatus is 1 when the response has no customerId and 2 otherwise. The same
                // empty check sets customerId to 0 instead of calling toLong on an empty value.
                val studentStatus = if (StringUtils.isEmpty(dataModel.userInfo.customerId)) 1 else 2
                val model = LoginModel(dataModel.auth_token, dataModel.regDate, dataModel.relation, dataModel.needBind,
                        dataModel.userInfo.mobile, dataModel.openid, dataModel.setPassword,
                        if (StringUtils.isEmpty(dataModel.userInfo.customerId)) 0 else dataModel.userInfo.customerId.toLong(),
                        dataModel.userInfo.realName, dataModel.userInfo.headImg, dataModel.userInfo.province,
                        dataModel.userInfo.city, dataModel.userInfo.idCard, dataModel.userInfo.sex, dataModel.userInfo.district,
                        dataModel.userInfo.bindStuStatus, dataModel.userInfo.nickname, studentStatus, dataModel.userInfo.userId)
                // currentUser is set before setSuccess runs. If getApp() returns null the user is
                // not stored, but setSuccess is still called.
                DisposalApp.getApp()?.currentUser = model
                mView?.setSuccess(BaseInfoImpl())
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

        }
        // Building LoginReq happens inside this try, so a failure there also ends as the generic
        // request-failed error.
        val observable = try {
            val bean = LoginReq(user, null, null, 0, password, null, unionId).toMap()
            HttpManager.getProjectWorkHttpService()?.login(bean)
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        var disposable: Disposable? = null
        try {
            // The lost-login check applies to login as well. With shouldApiHandler set, a lost
            // login yields ExitException before any login request is sent.
            if (DisposalApp.getApp()?.isLoginLose() == true && obj.shouldApiHandler) {
                //登录失效
                obj.onError(ExitException())
                return
            }
            if (observable != null) {
                disposable = observable.compose(ScheduleObserverTransformer.getInstance())?.subscribe(
                        { obj.onNext(it) }, { obj.onError(it) })
            }
            if (disposable == null) {
                obj.onError(NullPointerException("请求失败,请检查参数是否正确"))
            } else {
                addSubscribe(disposable)
            }

        } catch (e: Exception) {
            obj.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
