/*
 * Loads the statistics of one share and edits a share link, handing each response to the view.
 * editShareInfo sends two independent requests one after the other. The first is the edit, whose
 * result goes to editShareInfoFinish together with the share platform. The second fetches link
 * info by the model's id and does not wait for the edit's result. Every request uses the same
 * pattern: build the service call under try, and send ExitException instead of calling when the
 * login is lost and shouldApiHandler is set. Otherwise the call is scheduled, values and errors go
 * to its observer, and the subscription is registered with addSubscribe.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.ShareInfoReq2
import cn.dranerex.school.communication.response.MyShareListResp2
import cn.dranerex.school.communication.response.SchoolInfoResp
import cn.dranerex.school.communication.response.ShareStatisticsResp
import cn.dranerex.school.mvp.contract.ShareStatisticsContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ShareStatisticsPresenter : RxPresenter<ShareStatisticsContract.View>(), ShareStatisticsContract.Presenter {
    override fun getShareInfo(shareId: String) {
        val observer = object : ObserverImp<ShareStatisticsResp>() {
            override fun doNext(model: ShareStatisticsResp?) {
                mView?.getDataFinish(model!!)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                // Errors only show a toast. Unlike in editShareInfo, no loading indicator is
                // dismissed here.
                ToastUtils.showShort(errMsg)
            }

        }

        var source: Observable<ShareStatisticsResp>? = null
        source = try {
            // The share id goes through makeCustomerIdMap like the other requests. Any exception
            // while building the call is logged and yields a null source.
            HttpManager.getProjectWorkHttpService()?.getShareInfo(
                    makeCustomerIdMap("shareId" to shareId)
            )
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
                        ?.subscribe(Consumer<ShareStatisticsResp> { observer.onNext(it) },
                                Consumer<Throwable> { observer.onError(it) })
                // Null covers both a null service and a null source from a failed build. Either
                // way the observer is told the request failed.
                if (disposable == null) {
                    //请求未能创建时回调错误
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) { //如果在subscribe中抛出了异常，就会回调到这里
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            // An exception thrown during subscribe is turned into the same generic failure, and
            // its stack trace is printed.
            e.printStackTrace()
        }
    }

    /**
     * 修改分享链接信息
     * @param model 新的分享链接信息
     */
    override fun editShareInfo(model: ShareInfoReq2, type: SHARE_MEDIA?) {
        val observer = object : ObserverImp<MyShareListResp2>() {
            override fun doNext(model: MyShareListResp2) {
                // Both paths dismiss loading, so the view's indicator closes whichever way the
                // edit ends.
                mView?.disMissLoading()
                // type is passed back as given, possibly null, next to the edit result.
                mView?.editShareInfoFinish(model,type)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

        }

        var source: Observable<MyShareListResp2>? = null
        source = try {
            HttpManager.getProjectWorkHttpService()?.editShareLink(
                    makeCustomerIdMap("shareInfo" to model.toMapJson())
            )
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
                        ?.subscribe(Consumer<MyShareListResp2> { observer.onNext(it) },
                                Consumer<Throwable> { observer.onError(it) })
                if (disposable == null) {
                    //请求未能创建时回调错误
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    // The edit's subscription is registered here, before the second request reuses
                    // the disposable variable.
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) { //如果在subscribe中抛出了异常，就会回调到这里
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
        //获取分享链接信息
        val observer1 = object : ObserverImp<SchoolInfoResp>() {
            override fun doNext(model: SchoolInfoResp?) {
            }

            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
            }

        }

        var source1: Observable<SchoolInfoResp>? = null
        // Runs right after the edit is subscribed, keyed by the edited model's id converted with
        // toString().
        source1 = try {
            HttpManager.getProjectWorkHttpService()?.getShareLinkInfo(
                    makeCustomerIdMap("shareId" to model.id.toString())
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // The login check runs again for this request. With a lost login, both observers
            // therefore receive ExitException and neither request is sent.
            if (DisposalApp.getApp()?.isLoginLose() == true && observer1.shouldApiHandler) {
                observer1.onError(ExitException())
            } else {
                // disposable is overwritten for the second subscription. The first was already
                // passed to addSubscribe, so nothing is lost by reusing the variable.
                disposable = source1?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe(Consumer<SchoolInfoResp> { observer1.onNext(it) },
                                Consumer<Throwable> { observer1.onError(it) })
                if (disposable == null) {
                    //请求未能创建时回调错误
                    observer1.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) { //如果在subscribe中抛出了异常，就会回调到这里
            // A subscribe failure here is reported only to observer1, so the edit request's
            // outcome is unaffected.
            observer1.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
