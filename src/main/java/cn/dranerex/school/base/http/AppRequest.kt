/*
 * Runs one API call. The caller's lambda builds an Observable from the project HttpService, and
 * the result is scheduled through ScheduleObserverTransformer and forwarded to the ObserverImp.
 * Every failure path reports through observerImp.onError and returns null instead of a Disposable.
 */
package cn.dranerex.school.base.http

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.communication.HttpService
import cn.dranerex.school.scheduler.DisposalApp
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * 解析数据
 * @param fun0  表示需要请求数据的方法
 * @param observerImp  表示继承了自己定义的[ObserverImp]实现类
 */
class AppRequest {


    companion object {
        /**
         * Returns the Disposable so the caller can cancel the call; null means onError has already
         * been called.
         */
        fun <A> requestApi(fun0: (service: HttpService) -> Observable<A>?, observerImp: ObserverImp<in A>): Disposable? {
            try {
                // 登录已失效且需要统一处理时 直接onError
                if (DisposalApp.getApp()?.isLoginLose == true && observerImp.shouldApiHandler){
                    observerImp.onError(ExitException())
                    return null
                }
                //获取接口请求
                var observable: Observable<A>? = fun0(HttpManager.getProjectWorkHttpService())
                val disposable = observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe({ res ->
                    if (res == null) {
                        observerImp.onError(Throwable("连接错误"))
                    } else {
                        observerImp.onNext(res)
                    }
                }, { e->
                 //  返回错误和解析错误
                    observerImp.onError(e)
                })
                // Reached when fun0 returns null, because the safe calls then yield a null
                // Disposable.
                if (disposable == null) {
                    observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                    return null
                }
                return disposable

            } catch (e: Exception) {
                observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                e.printStackTrace()
                return null
            }

        }

    }


}
