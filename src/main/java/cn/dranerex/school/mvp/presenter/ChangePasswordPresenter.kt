/*
 * Sends a verification-code request for a mobile number and a password-change request. Both use
 * the same pattern: build the service call inside a try, send an ExitException on a lost login,
 * otherwise subscribe and register the Disposable with addSubscribe. A successful verify-code
 * reply starts a one-second ticker that reports the seconds left through the caller's function.
 * mTimeInterval holds that ticker so that a new request is refused while it runs.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.mvp.contract.ChangePasswordContract
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.DESCoder

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class ChangePasswordPresenter : RxPresenter<ChangePasswordContract.View>(), ChangePasswordContract.Presenter {

    /**
     * Holds the running countdown ticker; it is null before the first successful request and is
     * disposed once the ticker reaches 60 ticks, which lets sendVerify proceed again.
     */
    private var mTimeInterval: Disposable? = null

    override fun sendVerify(mobile: String,  function: (time: Int, isSuccess: Boolean) -> Unit) {

        // While a countdown is still live the call returns without sending, so the code cannot be
        // requested again before the countdown ends.
        if(mTimeInterval != null && mTimeInterval!!.isDisposed.not())
            return

        val observer = object : ObserverImp<BaseInfo.BaseInfoImpl>(){
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: BaseInfo.BaseInfoImpl) {

                // 60-second countdown before the code can be requested again
                val observable2 = Observable.interval(1, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                // The first tick arrives after one second with it = 0 and reports 60; it = 59
                // reports 1; it = 60 reports 0 with isSuccess true and stops the ticker, so the
                // caller sees 60 down to 1 and then a final 0.
                mTimeInterval = observable2.subscribe{
                    if(it >= 60){
                        function(0, true)
                        mTimeInterval?.dispose()
                    }else
                        function((60 - it).toInt(), false)
                }
                // Released with the view (detachView), not at a pause, so the countdown goes on
                // while the user reads the code elsewhere.
                addSubscribe(mTimeInterval!!)
            }
        }

        // Any exception while building the call is logged and turned into null, which the
        // null-disposable check below then reports as a failure.
        val observable = try { HttpManager.projectWorkHttpService?.verifyCode(mapOf(Pair("mobile", mobile))) }catch (e:Exception){Debuger.print("$e");null;}

        try {
            val app = DisposalApp.app
            // With a lost login the request is never sent; the observer gets an ExitException
            // instead, but only when its shouldApiHandler flag allows it.
            if (app != null && app.isLoginLose && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable = observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                // A null here means that either the service or the built observable was null.
                if (disposable == null)
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                else
                    addSubscribe(disposable)
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun changePassword(verifyCode: String, newPwd: String) {
        val observer = object : ObserverImp<BaseInfo.BaseInfoImpl>(){
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: BaseInfo.BaseInfoImpl) {
                mView?.complete()
            }
        }

        // The new password is encrypted with DESCoder before sending; if encrypto returns null, an
        // empty string is sent as newPassword.
        val observable = try { HttpManager.projectWorkHttpService?.changePassword(makeCustomerIdMap(
                Pair("verifyCode", verifyCode),
                Pair("newPassword", DESCoder("YOUR_KEY", "YOUR_IV_").encrypto(newPwd) ?: "")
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
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

}
