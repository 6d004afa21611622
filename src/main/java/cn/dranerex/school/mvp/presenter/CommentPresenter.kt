/*
 * Loads the comments for one sale and posts a new comment, each through a one-shot observer whose
 * error and success callbacks both dismiss the view's loading state. Both methods follow the same
 * order: build the HTTP observable, report an ExitException if the app says the login is lost,
 * otherwise schedule, subscribe and register the disposable with the base presenter. A request
 * that cannot be built reaches the observer as a NullPointerException with a fixed message instead
 * of being thrown.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.request.AddCommentReq
import cn.dranerex.school.communication.response.CommentResp
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.mvp.contract.CommentContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

class CommentPresenter : RxPresenter<CommentContract.View>(), CommentContract.Presenter {
    override fun getCommentList(saleId: String) {
        // The observer is the receiver of run below, so onNext, onError and shouldApiHandler there
        // belong to it; an error shows a toast before dropping the loading state.
        object : ObserverImp<CommentResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: CommentResp) {
                mView?.disMissLoading()
                mView?.getCommentListFinish(model)
            }
        }.run {
            // Stays null if the service is unavailable or building the call throws, and that null
            // is handled by the disposable check below instead of aborting here.
            var httpObservable: Observable<CommentResp>? = null
            try {
                httpObservable = HttpManager.getProjectWorkHttpService()?.getCommentList(makeCustomerIdMap("id" to saleId))
            } catch (e: Exception) {
                Debuger.print(e.toString())
            }
            try {
                // A lost login is reported as an exit instead of sending the request
                if (DisposalApp.app?.isLoginLose == true && shouldApiHandler) {
                    onError(ExitException())
                } else {
                    // Subscribing is what starts the call; each result and error is forwarded to
                    // the observer's own onNext and onError, and the cast is unchecked because one
                    // shared transformer instance serves every response type.
                    val disposable: Disposable? = httpObservable
                            ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<CommentResp, CommentResp>)
                            ?.subscribe({ onNext(it) }, { onError(it) })
                    // Null when no observable was built, for example when
                    // getProjectWorkHttpService returned null.
                    if (disposable == null) {
                        onError(NullPointerException("请求失败,请检查参数是否正确"))
                    } else {
                        addSubscribe(disposable)
                    }
                }
            } catch (e: Exception) {
                // Exceptions from the login check, the transformer or subscribe are reported the
                // same way as a missing request.
                onError(NullPointerException("请求失败,请检查参数是否正确"))
                e.printStackTrace()
            }
        }
    }

    /**
     * On success the view only learns that sending finished; no comment data is passed back.
     */
    override fun sendMessage(msg: String, commentResp: CommentResp?, saleId: String) {

        object : ObserverImp<IntBodyInfoResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: IntBodyInfoResp) {
                mView?.disMissLoading()
                mView?.sendMessageFinish()
            }
        }.run {
            var httpObservable: Observable<IntBodyInfoResp>? = null
            try {
                // The request is serialized with toMapJson and sent under the single key
                // commentInfo, with the literal arguments passed as they stand.
                httpObservable = HttpManager.getProjectWorkHttpService()?.addComment(makeCustomerIdMap("commentInfo" to AddCommentReq(msg, 0, 2, saleId, 0, "", "0").toMapJson()))
            } catch (e: Exception) {
                Debuger.print(e.toString())
            }

            try {
                // A lost login is reported as an exit instead of sending the request
                if (DisposalApp.app?.isLoginLose == true && shouldApiHandler) {
                    onError(ExitException())
                } else {
                    val disposable: Disposable? = httpObservable
                            ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<IntBodyInfoResp, IntBodyInfoResp>)
                            ?.subscribe({ onNext(it) }, { onError(it) })
                    if (disposable == null) {
                        onError(NullPointerException("请求失败,请检查参数是否正确"))
                    } else {
                        addSubscribe(disposable)
                    }
                }
            } catch (e: Exception) {
                onError(NullPointerException("请求失败,请检查参数是否正确"))
                e.printStackTrace()
            }
        }
    }
}
