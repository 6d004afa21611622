/*
 * Runs course detail, search, search tip and hot list requests and delivers their results to the
 * bound SerachContract.View. Every method uses the same flow: it builds an ObserverImp, asks
 * HttpManager's service for an Observable, and checks the app's lost-login state before
 * subscribing through ScheduleObserverTransformer. The resulting Disposable is registered with
 * addSubscribe. Unlike the address presenter, none of these methods shows a loading indicator.
 * Errors reach the view only through showError. Except for course detail, success calls complete()
 * first and then the matching result callback.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.CourseClassDetailResp2
import cn.dranerex.school.communication.response.HotPlayListResp
import cn.dranerex.school.communication.response.SearchResultResp
import cn.dranerex.school.communication.response.StringListIndoResp
import cn.dranerex.school.mvp.contract.SerachContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.Observable

class SerachPresenter: RxPresenter<SerachContract.View>(), SerachContract.Presenter {

    /**
     * Requests detail for the cpId passed in, using a map built by makeCustomerIdMap. Only the
     * courseInfo part of the response is forwarded to loadCourseClassDetailFinish. This is the one
     * success path here that does not call complete().
     */
    override fun loadCourseClassDetail(cpId: String) {

        val observerImp = object : ObserverImp<CourseClassDetailResp2>() {

            override fun onErr(e: Int, msg: String) {
                mView?.showError(msg)
            }

            override fun doNext(t: CourseClassDetailResp2) {
                mView?.loadCourseClassDetailFinish(t.courseInfo)
            }
        }
        // observable stays null when getProjectWorkHttpService returns null or the service call
        // throws. The throw case is only logged here. In both cases the subscribe chain below
        // yields null and the error branch fires.
        var observable: Observable<CourseClassDetailResp2>? = null
        try {
            observable = HttpManager.getProjectWorkHttpService()?.loadCourseClassDetail(makeCustomerIdMap("cpId" to cpId))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            // When the app reports a lost login and shouldApiHandler is true, the request is
            // skipped and ExitException is sent to the observer.
            if (DisposalApp.getApp()?.isLoginLose() == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
            } else {
                var subscribe = observable?.compose(ScheduleObserverTransformer.Companion.getInstance())?.subscribe(
                        { observerImp.onNext(it) },
                        { observerImp.onError(it) })
                // A null Disposable means nothing was subscribed. The fixed "request failed, check
                // the parameters" NullPointerException is then reported instead of a network
                // error.
                if (subscribe == null) {
                    observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(subscribe)
                }
            }
        } catch (e: Exception) {
            // Exceptions raised while composing or subscribing are replaced by the same
            // NullPointerException message, so the view never sees the original cause.
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Sends keys under the "keys" entry and passes the SearchResultResp to searchTipsFinish.
     * complete() is called first.
     */
    override fun searchTips(keys: String) {

        val observerImp = object : ObserverImp<SearchResultResp>() {

            override fun onErr(e: Int, msg: String) {
                mView?.showError(msg)
            }

            override fun doNext(t: SearchResultResp) {
                mView?.complete()
                mView?.searchTipsFinish(t)
            }
        }
        var observable: Observable<SearchResultResp>? = null
        try {
            observable = HttpManager.getProjectWorkHttpService()?.searchTips(makeCustomerIdMap("keys" to keys))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            if (DisposalApp.getApp()?.isLoginLose() == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
            } else {
                var subscribe = observable?.compose(ScheduleObserverTransformer.Companion.getInstance())?.subscribe(
                        { observerImp.onNext(it) },
                        { observerImp.onError(it) })
                if (subscribe == null) {
                    observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(subscribe)
                }
            }
        } catch (e: Exception) {
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Sends the same "keys" map as searchTips, but expects a StringListIndoResp.
     * getSearchTipsFinish receives both the result and the keys this call was made with, captured
     * by the observer object.
     */
    override fun getSearchTips(keys: String) {

        val observerImp = object : ObserverImp<StringListIndoResp>() {

            override fun onErr(e: Int, msg: String) {
                mView?.showError(msg)
            }

            override fun doNext(t: StringListIndoResp) {
                mView?.complete()
                mView?.getSearchTipsFinish(t, keys)
            }
        }
        var observable: Observable<StringListIndoResp>? = null
        try {
            observable = HttpManager.getProjectWorkHttpService()?.getSearchTips(makeCustomerIdMap("keys" to keys))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            if (DisposalApp.getApp()?.isLoginLose() == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
            } else {
                var subscribe = observable?.compose(ScheduleObserverTransformer.Companion.getInstance())?.subscribe(
                        { observerImp.onNext(it) },
                        { observerImp.onError(it) })
                if (subscribe == null) {
                    observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(subscribe)
                }
            }
        } catch (e: Exception) {
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Takes no input and builds its map from makeCustomerIdMap with no extra pairs. On success the
     * view gets complete() and then getHotPlayListFinish with the HotPlayListResp.
     */
    override fun getHotPlayList() {
        val observerImp = object : ObserverImp<HotPlayListResp>() {

            override fun onErr(e: Int, msg: String) {
                mView?.showError(msg)
            }

            override fun doNext(t: HotPlayListResp) {
                mView?.complete()
                mView?.getHotPlayListFinish(t)
            }
        }
        var observable: Observable<HotPlayListResp>? = null
        try {
            observable = HttpManager.getProjectWorkHttpService()?.getHotPlayList(makeCustomerIdMap())
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            if (DisposalApp.getApp()?.isLoginLose() == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
            } else {
                var subscribe = observable?.compose(ScheduleObserverTransformer.Companion.getInstance())?.subscribe(
                        { observerImp.onNext(it) },
                        { observerImp.onError(it) })
                if (subscribe == null) {
                    observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(subscribe)
                }
            }
        } catch (e: Exception) {
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
