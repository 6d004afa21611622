/*
 * Requests the teaching contact info for the logged-in user's mobile number and shows it in the
 * view. On success getEnrollInfo calls complete and then setData; on failure the observer shows a
 * fixed fallback TeachInfo instead of an error message. The request path matches the other
 * presenters: build the request, check the lost-login flag, compose, subscribe, then addSubscribe.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.TeachInfo
import cn.dranerex.school.mvp.contract.MyTeachContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

class MyTeachPresenter : RxPresenter<MyTeachContract.View>(), MyTeachContract.Presenter {
    @Suppress("UNCHECKED_CAST")
    override fun getEnrollInfo() {
        var observer = object :ObserverImp<TeachInfo>() {

            override fun doNext(model: TeachInfo) {
                mView?.complete()
                mView?.setData(model)
            }

            // errCode and errMsg are ignored here, and complete is not called, unlike in doNext.
            override fun onErr(errCode: Int, errMsg: String) {
                // Fallback info shown when the request fails
                var model = TeachInfo(2,"400-555-0100","示例学堂","","2020-06-10",2)
                mView?.setData(model)
            }
        }

        var observable = try {
            // The !! throws when the app, the current user or the mobile is null; the catch prints
            // it and leaves observable null, which is then reported through observer.onError at
            // the null-disposable check.
            HttpManager.projectWorkHttpService?.getUserTeach(mapOf("mobile" to DisposalApp.app?.currentUser?.mobile!!))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login ends the request with ExitException when the observer handles API state
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                var scheduled = observable?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<TeachInfo, TeachInfo>)
                var disposable: Disposable? = null
                if (scheduled != null) {
                    disposable = scheduled.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                }
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any failure here also goes through onError with the fixed message.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
