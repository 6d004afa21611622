/*
 * Drives the password screen in two parts: it sends a verification code to a mobile number and
 * runs a 60-second countdown, and it submits a login request. Success of the login is routed to
 * one of four view callbacks by the screen's launch flag. mTimeInterval is the shared state:
 * sendVerify only sends a request when no countdown is active, and each successful send starts a
 * new interval. Both requests follow one path. The service call is built under try, and
 * ExitException short-circuits the request when the login is lost. Otherwise the call is
 * scheduled, its results are forwarded to the observer, and the subscription is registered with
 * addSubscribe.
 */
package cn.dranerex.school.mvp.presenter

import android.os.Bundle
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.LoginReq
import cn.dranerex.school.communication.response.LoginDataModel
import cn.dranerex.school.mvp.contract.SetPasswordContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class SetPasswordPresenter : RxPresenter<SetPasswordContract.View>(),SetPasswordContract.Presenter {
    /**
     * Holds the countdown subscription. While it is non-null and not disposed, a countdown is
     * running and sendVerify is blocked.
     */
    private var mTimeInterval:Disposable?=null
    /**
     * 发送验证码
     */
    override fun sendVerify(user: String) {
        // A call during a running countdown does nothing: no request is sent and the view gets no
        // callback.
        if(mTimeInterval ==null ||mTimeInterval?.isDisposed==true){
            val observer = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
                override fun doNext(model: BaseInfo.BaseInfoImpl) {
                    // Any earlier timer is disposed first, so only one countdown updates the view.
                    mTimeInterval?.dispose()
                    // interval(1,1,SECONDS) emits 0 after one second, then 1, 2 and so on once per
                    // second. Ticks are produced on io and delivered on the main thread, where the
                    // view is updated.
                    mTimeInterval= Observable.interval(1,1,TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(lifeCycle()).subscribe {
                        // Tick `it` shows 60-it, so tick 0 shows 60 and tick 59 shows 1. Tick 60
                        // shows 0 and disposes the timer, which lets sendVerify send again.
                        if(it<60){
                          mView?.updateCountingDown((60-it).toInt())
                        }else{
                          mView?.updateCountingDown(0)
                          mTimeInterval?.dispose()
                        }
                    }
                }

                override fun onErr(errCode: Int, errMsg: String) {
                    // On failure no countdown starts, so mTimeInterval keeps its previous state.
                    mView?.showError(errMsg)
                }

            }

            var source: Observable<BaseInfo.BaseInfoImpl>? = null
            source = try {
                // The number is sent under the key mobile. Any exception while building the call
                // is logged and yields a null source.
                HttpManager.getProjectWorkHttpService()?.verifyCode( mapOf("mobile" to user))
            } catch (e: Exception) {
                Debuger.print(e.toString())
                null
            }
            var disposable: Disposable? = null
            try {
                // With a lost login and shouldApiHandler set, the code request is never sent and
                // the observer gets ExitException.
                if (DisposalApp.getApp()?.isLoginLose() == true && observer.shouldApiHandler) {
                    observer.onError(ExitException())
                } else {
                    disposable = source?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe(Consumer<BaseInfo.BaseInfoImpl> { observer.onNext(it) },
                            Consumer<Throwable> { observer.onError(it) })
                    if (disposable == null) {
                        //请求未能创建时回调错误
                        observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                    } else {
                        addSubscribe(disposable)
                    }
                }
            } catch (e: Exception) { //如果在subscribe中抛出了异常，就会回调到这里
                observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                e.printStackTrace()
            }
        }
    }
    /**
     * 登录
     */
    override fun login(user: String, password: String) {
        val observer = object : ObserverImp<LoginDataModel>() {
            override fun doNext(model: LoginDataModel) {
                // The flow is the screen's launchFlag: 0 set, 1 recover, 2 reset, 3 bind.
                when (bundle()?.getInt("launchFlag") ?: 0) {
                    // A missing bundle falls back to flag 0. Flags outside 0..3 match no branch,
                    // so the view gets no callback.
                    0 -> mView?.setSuccess(BaseInfo.BaseInfoImpl())
                    // Only flags 1 and 3 pass the login model on. Flag 0 gets a new BaseInfoImpl,
                    // and flag 2 gets nothing.
                    1 -> mView?.persentNext(Bundle(), model)
                    2 -> mView?.changeSuccess()
                    3 -> mView?.bindSuccess(model)
                }
            }

            override fun onErr(errCode: Int, errMsg: String) {
                // Every flag shares this error path: the message is shown by the view.
                mView?.showError(errMsg)
            }

        }

        var source: Observable<LoginDataModel>? = null
        source = try {
            // The request uses loginType 0 together with the password, and LoginReq.toMap() turns
            // it into the map the service call takes.
            HttpManager.getProjectWorkHttpService()?.login(LoginReq(user, loginType = 0, password = password).toMap())
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        var disposable: Disposable? = null
        try {
            if (DisposalApp.getApp()?.isLoginLose() == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                disposable = source?.compose(ScheduleObserverTransformer.getInstance())
                    ?.subscribe(Consumer<LoginDataModel> { observer.onNext(it) },
                        Consumer<Throwable> { observer.onError(it) })
                // A null disposable means the service or the source was null, so the observer gets
                // a generic failure instead of no callback at all.
                if (disposable == null) {
                    //请求未能创建时回调错误
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) { //如果在subscribe中抛出了异常，就会回调到这里
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
