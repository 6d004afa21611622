/*
 * Fetches the collection list for a learnId and passes it to the view. It shows loading, then
 * builds an ObserverImp whose callbacks hide loading. Next it creates the request Observable from
 * HttpManager's service. Then it either reports ExitException when the login is lost, or
 * subscribes through the shared scheduling transformer and registers the disposable with the
 * RxPresenter base.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.MyCollectDataResp
import cn.dranerex.school.mvp.contract.MyCollectContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer

/**
 * 文件描述: 我的-- 收藏
 */
class MyCollectPresenter : RxPresenter<MyCollectContract.View>(),MyCollectContract.Presenter{

    /**
     * A null learnId is sent as an empty string rather than being left out of the map.
     */
    override fun getMyCollectList(learnId: String?) {
        mView?.showLoading()
        val observer = object : ObserverImp<MyCollectDataResp>() {

            override fun doNext(model: MyCollectDataResp) {
                mView?.disMissLoading()
                mView?.getDataFinish(model)
            }

            // Errors only hide loading; the view gets no message and no data callback.
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
            }
        }
        // Stays null when the service is missing or building the call throws, which leads to the
        // failure path below.
        var observable: Observable<MyCollectDataResp>? = null
        try {
            observable =
                    HttpManager.projectWorkHttpService?.getMyCollectList(
                            makeCustomerIdMap(
                                    Pair("learnId", learnId ?: "")
                            )
                    )
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }

        try {
            // When the login is lost and the observer handles API errors, ExitException is
            // reported and no request is made.
            if (DisposalApp.app?.isLoginLose() == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                @Suppress("UNCHECKED_CAST")
                val disposable =
                        observable?.compose(
                                ScheduleObserverTransformer.instance as ObservableTransformer<MyCollectDataResp, MyCollectDataResp>
                        )?.subscribe(
                                Consumer { observer.onNext(it) },
                                Consumer { observer.onError(it) }
                        )
                // No disposable means the call was never built, and this is reported as a
                // parameter error.
                if (disposable == null) {
                    observer.onError(
                            kotlin.NullPointerException("请求失败,请检查参数是否正确")
                    )
                } else
                    addSubscribe(disposable)
            }
        } catch (e: Exception) {
            // Any exception during subscription is turned into the same parameter-error message
            // and printed.
            observer.onError(
                    kotlin.NullPointerException("请求失败,请检查参数是否正确")
            )
            e.printStackTrace()
        }
    }
}
