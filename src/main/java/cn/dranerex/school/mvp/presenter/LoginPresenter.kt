/*
 * Handles the login screen's three flows: password login, sending a verification code followed by
 * a 60-second countdown, and WeChat login through the Umeng share API. Every network call follows
 * one pattern. It builds an Observable from HttpManager's service, or raises ExitException when
 * the app's login is marked lost and the observer handles API errors. Otherwise it composes
 * ScheduleObserverTransformer, subscribes, and hands the Disposable to addSubscribe. Results reach
 * the view through the nullable mView, so each callback uses safe calls. Two Disposable fields
 * keep a second countdown or a second WeChat flow from starting while one is still running.
 */
package cn.dranerex.school.mvp.presenter

import android.app.Activity

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.LoginReq
import cn.dranerex.school.communication.response.LoginDataModel
import cn.dranerex.school.communication.response.UnionidToLoginModel
import cn.dranerex.school.mvp.contract.LoginContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

class LoginPresenter : RxPresenter<LoginContract.View>(), LoginContract.Presenter {

    /**
     * Sends the credentials along with DisposalApp's push registration ID and push type, either of
     * which may be null, and a fixed 0. A response with setPassword == 1 goes to jumpToSetPassword
     * instead of successLogin.
     */
    override fun login(user: String, password: String) {
        val req = LoginReq(user, DisposalApp.app?.registrationID, DisposalApp.app?.push_type, 0,
                password)
        val imp = object : ObserverImp<LoginDataModel>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: LoginDataModel) {
                if (model.setPassword == 1)
                    mView?.jumpToSetPassword(model)
                else
                    mView?.successLogin(model)
            }
        }
        // A null projectWorkHttpService and a throwing call both give a null observable, which is
        // then reported below as a failed request.
        val observable = try {
            HttpManager.projectWorkHttpService?.login(req.toMap())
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
                // A null disposable means there was no observable to subscribe to. The observer
                // still gets an error, so the view is not left waiting.
                if (disposable == null) {
                    imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while subscribing is reported as the same generic request
            // failure, and its stack trace is printed.
            imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }

    }

    /**
     * Holds the countdown timer. While it is alive, sendVerify does nothing, so a new code cannot
     * be requested mid-countdown.
     */
    private var mTimeInterval: Disposable? = null
    override fun sendVerify(user: String) {
        if (mTimeInterval == null || mTimeInterval?.isDisposed == true) {
            val imp = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
                override fun onErr(errCode: Int, errMsg: String) {
                    mView?.showError(errMsg)
                }

                override fun doNext(model: BaseInfo.BaseInfoImpl) {
                    // Disposes any earlier timer before starting a new one, so two timers never
                    // update the view at once.
                    mTimeInterval?.dispose()
                    // Emits 0, 1, 2 and so on once per second, starting after a one-second delay.
                    // The ticks are observed on the main thread so the view can be updated
                    // directly.
                    mTimeInterval = Observable.interval(1, 1, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(lifeCycle())
                            .subscribe {
                                // Tick it shows 60 - it: tick 0 shows 60 and tick 59 shows 1. At
                                // tick 60 the view gets 0 and the timer is disposed, which lets
                                // sendVerify run again.
                                if (it >= 60) {
                                    mView?.updateCountingDown(0)
                                    mTimeInterval?.dispose()
                                } else
                                    mView?.updateCountingDown((60 - it).toInt())
                            }
                }
            }
            val observable = try {
                // Only the mobile number is sent.
                HttpManager.projectWorkHttpService?.verifyCode(mapOf("mobile" to user))
            } catch (e: Exception) {
                Debuger.print(e.toString())
                null
            }
            try {
                if (DisposalApp.app?.isLoginLose == true && imp.shouldApiHandler) {
                    imp.onError(ExitException())
                } else {
                    val disposable = observable?.compose(ScheduleObserverTransformer.instance)
                            ?.subscribe({ imp.onNext(it) }, { imp.onError(it) })
                    if (disposable == null) {
                        imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                    } else {
                        addSubscribe(disposable)
                    }
                }
            } catch (e: Exception) {
                imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                e.printStackTrace()
            }
        }

    }

    /**
     * Non-null and not disposed while a WeChat login is in progress; set back to null on the final
     * result or error.
     */
    private var mWechatDisposable:Disposable?=null
    /**
     * Only proceeds when the view's context is an Activity; otherwise the call does nothing.
     */
    override fun wechatLogin() {
        val context= mView?.context
        if (context is Activity){
            // A repeated tap while a flow is still running returns here.
            if (mWechatDisposable?.isDisposed == false){
                return
            }
            // Wraps the callback-based Umeng authorization in an Observable. On success it emits a
            // UnionidToLoginModel if the account already has login info, or the WeChat profile map
            // if the phone still has to be bound.
            mWechatDisposable=
                    Observable.create<Any> {emitter->
                        val thirdLogin = UMShareAPI.get(context)
                        if ( thirdLogin.isInstall(context, SHARE_MEDIA.WEIXIN)) {
                            thirdLogin.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                override fun onStart(platform: SHARE_MEDIA?) {

                                }

                                override fun onComplete(platform: SHARE_MEDIA?, action: Int, mutableMap: MutableMap<String, String>?) {
                                    val map: HashMap<String, String> = hashMapOf()
                                    // Missing fields become empty strings, so the map always holds
                                    // these five keys.
                                    map["openid"] = mutableMap?.get("openid") ?: ""
                                    map["unionid"] = mutableMap?.get("unionid") ?: ""
                                    map["name"] = mutableMap?.get("name") ?: ""
                                    map["profile_image_url"] = mutableMap?.get("profile_image_url") ?: ""
                                    map["accessToken"] = mutableMap?.get("accessToken") ?: ""
                                    Debuger.print("mutableMap==>$mutableMap")
                                    val imp = object :ObserverImp<UnionidToLoginModel>(){
                                        override fun onErr(errCode: Int, errMsg: String) {
                                           // Error code 1 continues to phone binding with the
                                           // profile map, the same as a response without login
                                           // info. Any other code fails the flow with the server
                                           // message.
                                           if (errCode==1){
                                               emitter.onNext(map)
                                           }else{
                                               emitter.onError(Throwable(errMsg))
                                           }

                                        }

                                        override fun doNext(model: UnionidToLoginModel) {
                                            if (model.hasLoginInfo)
                                                emitter.onNext(model)
                                            else
                                                emitter.onNext(map)
                                        }
                                    }
                                    val observable = try {
                                        HttpManager.projectWorkHttpService?.findUnionidToLogin(mapOf("unionId" to (map["unionid"]?:"")))
                                    } catch (e: Exception) {
                                        Debuger.print(e.toString())
                                        null
                                    }
                                    try {
                                        if (DisposalApp.app?.isLoginLose == true && imp.shouldApiHandler) {
                                            imp.onError(ExitException())
                                        } else {
                                            val disposable = observable?.compose(ScheduleObserverTransformer.instance)
                                                    ?.subscribe({ imp.onNext(it) }, { imp.onError(it) })
                                            if (disposable == null) {
                                                imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                                            } else {
                                                // Qualified so the lookup is registered with the
                                                // presenter and not with the anonymous listener.
                                                this@LoginPresenter.addSubscribe(disposable)
                                            }
                                        }
                                    } catch (e: Exception) {
                                        imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                                        e.printStackTrace()
                                    }
                                }

                                override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                                    // A null throwable or a null message yields an empty error
                                    // message.
                                    emitter.onError(Throwable(throwable?.message?:""))
                                }

                                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                                    // A user cancel ends the flow as an error, so it is shown
                                    // through showError.
                                    emitter.onError(Throwable("取消登录"))
                                }
                            })
                       }else{
                            emitter.onError(Throwable("未安装微信"))
                       }
                    }.subscribe({
                        // Clears the guard so another WeChat login can start.
                        mWechatDisposable=null
                        // Dispatches on the emitted type. The map cast is unchecked, but the map
                        // is always built as HashMap<String, String> above.
                        when(it){
                            is UnionidToLoginModel ->mView?.successLogin(it.loginInfo)
                            is HashMap<*, *> ->mView?.jumpToBindPhone(it as HashMap<String, String>)
                            else->{}
                        }

                    }, {
                        mWechatDisposable=null
                        mView?.showError(it.message)
                    })


        }
    }
}
