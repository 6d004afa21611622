/*
 * Sends the three study-square requests for one product (the ranking, a page of the square list
 * and an interaction message) and passes each result to the attached view through mView. Every
 * method follows the same order. It builds the request Observable from
 * HttpManager.projectWorkHttpService inside a try. Unless the app reports a lost login, it then
 * composes the Observable with ScheduleObserverTransformer.instance, subscribes, and hands the
 * Disposable to addSubscribe. Failures at any stage go into the method's local ObserverImp through
 * onError.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.LoadProductStudySquareRankingResp
import cn.dranerex.school.communication.response.StudyPlaygroundPersonResp
import cn.dranerex.school.mvp.contract.StudyPlaygroundContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import io.reactivex.Observable

/**
 * 学习广场
 */
class StudyPlaygroundPresenter : RxPresenter<StudyPlaygroundContract.View>(), StudyPlaygroundContract.Presenter {
    override fun loadProductStudySquareRanking(productId: String) {
        // This observer receives the success value and every failure path below. Its onErr
        // override is empty, so a failed ranking request gets no view callback from it.
        var observer = object : ObserverImp<LoadProductStudySquareRankingResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
            }

            override fun doNext(m: LoadProductStudySquareRankingResp) {
                mView?.loadProductStudySquareRankingFinish(m)
            }

        }

        var observable: Observable<LoadProductStudySquareRankingResp>? = null
        try {
            // An exception while building the request is only logged and leaves observable null. A
            // null projectWorkHttpService also leaves it null. Either case becomes an error at the
            // subscribe step.
            observable = HttpManager.projectWorkHttpService?.loadProductStudySquareRanking(makeCustomerIdMap(arrayOf(Pair("productId", productId))))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            // When the app flags a lost login and the observer opts into API handling, the request
            // built above is never subscribed. The observer gets an ExitException instead.
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                // The lambdas forward to the ObserverImp instead of subscribing it directly, so
                // the returned Disposable can be kept. subscribe is null when observable is null.
                val subscribe = observable?.compose(ScheduleObserverTransformer.instance)?.subscribe(
                        { observer.onNext(it) }, { observer.onError(it) })
                // A null subscription is reported as a NullPointerException with a fixed message.
                // Otherwise the Disposable goes to addSubscribe.
                if (subscribe == null) observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                else addSubscribe(subscribe)
            }
        } catch (e: Exception) {
            // Anything thrown while composing or subscribing is reported with the same exception
            // as a null subscription.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun sendMessage(productId: String, data: StudyPlaygroundPersonResp, content: String, interactionType: String) {
        val observer = object : ObserverImp<BaseInfo<String>>() {
            override fun onErr(errCode: Int, errMsg: String) {
            }

            override fun doNext(m: BaseInfo<String>) {
                Debuger.print("======================")
                // Only the string "3" selects the first toast, and any other interactionType,
                // including an empty one, gets the second. Both branches notify the view with the
                // same interactionType.
                if (interactionType == "3") {
                    ToastUtils.showShort("助力成功")
                    mView?.getSendMessageFinish(interactionType)
                } else {
                    ToastUtils.showShort("点评成功")
                    mView?.getSendMessageFinish(interactionType)
                }
            }
        }

        var observable: Observable<BaseInfo<String>>? = null
        try {
            // The recipient ids come from the selected person entry, while content and
            // interactionType are sent unchanged.
            val toCustomerId = data.customerId
            val toUserId = data.userId
            // A missing app or current user sends an empty nickName rather than stopping the
            // request.
            val nickName = DisposalApp.app?.getCurrentUser()?.nickname ?: ""
            observable = HttpManager.projectWorkHttpService?.sendStudyPlaygroundMessage(
                    makeCustomerIdMap(
                            arrayOf(
                                    Pair("productId", productId), Pair("toCustomerId", toCustomerId),
                                    Pair("toUserId", toUserId), Pair("nickName", nickName),
                                    Pair("interactionType", interactionType), Pair("content", content))))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val subscribe = observable?.compose(ScheduleObserverTransformer.instance)?.subscribe(
                        { observer.onNext(it) }, { observer.onError(it) })
                if (subscribe == null) observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                else addSubscribe(subscribe)
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun getStudySquareList(id: String, pageNum: Int, pageSize: Int) {
        val observer = object : ObserverImp<StudyPlaygroundPersonResp?>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
            }

            override fun doNext(m: StudyPlaygroundPersonResp?) {
                // The loading indicator is dismissed here on success, and in onErr on failure.
                mView?.getStudySquareListFinish(m)
                mView?.disMissLoading()
            }

        }

        var observable: Observable<StudyPlaygroundPersonResp>? = null
        try {
            // id is sent under the productId key, and the page values are sent as decimal strings.
            // For example, pageNum 2 and pageSize 20 become "2" and "20".
            observable = HttpManager.projectWorkHttpService?.getStudyPlayground(makeCustomerIdMap(arrayOf(Pair("productId", id), Pair("pageNum", pageNum.toString()), Pair("pageSize", pageSize.toString()))))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val subscribe = observable?.compose(ScheduleObserverTransformer.instance)?.subscribe(
                        { observer.onNext(it) }, { observer.onError(it) })
                if (subscribe == null) observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                else addSubscribe(subscribe)
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

}
