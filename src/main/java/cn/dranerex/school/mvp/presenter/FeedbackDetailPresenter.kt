/*
 * Drives a work-order feedback screen through three independent requests: posting a reply, loading
 * the order detail, and marking the order resolved or unresolved. Each method builds its own
 * ObserverImp and creates the request observable inside a try, so build failures become a null
 * observable. It then checks the lost-login flag, subscribes, and registers the disposable with
 * the presenter. Successes call back into the view, and the onErr handlers only show a toast. No
 * loading indicator is shown or hidden here.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.communication.response.NewFeedbackDetailResp
import cn.dranerex.school.communication.response.ReplyInfo
import cn.dranerex.school.mvp.contract.FeedbackDetailContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import io.reactivex.disposables.Disposable

class FeedbackDetailPresenter : RxPresenter<FeedbackDetailContract.View>(), FeedbackDetailContract.Presenter {


    override fun updateWorkOrder(workOrderId: String, message: String, pId: String) {
        // The reply is sent as one JSON string under the single "reply" key, not as separate
        // fields.
        val replyInfo = ReplyInfo(workOrderId, message, pId)
        val imp = object : ObserverImp<IntBodyInfoResp>() {
            override fun doNext(model: IntBodyInfoResp) {
                // The response body is not read. Success only signals the view through
                // updateWorkOrderDetail.
                mView?.updateWorkOrderDetail()
            }

            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
            }
        }
        var disposable: Disposable? = null
        val observable = try {
            HttpManager.projectWorkHttpService?.creatWorkOrderDetail(makeCustomerIdMap("reply" to replyInfo.toJson()))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // 登录已失效时直接交给退出处理
            if (DisposalApp.app?.isLoginLose == true && imp.shouldApiHandler) {
                // This skips the request entirely; the observer gets an ExitException instead.
                imp.onError(ExitException())
            } else {
                disposable = observable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe({ imp.onNext(it) }, { imp.onError(it) })
                // Null means the service or the observable was null, so no request was made.
                if (disposable == null) {
                    imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while subscribing or during the login check are replaced by the
            // same generic request failure, and the stack trace is printed.
            imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun getOrderDetail(id: String, wdNo: String) {
        val imp = object : ObserverImp<NewFeedbackDetailResp>() {
            override fun doNext(model: NewFeedbackDetailResp) {
                mView?.getFeedabackDetail(model)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
            }
        }

        var disposable: Disposable? = null
        val observable = try {
            // The map is built inside the try as well, so exceptions from makeCustomerIdMap also
            // end as a null observable.
            val projectWorkHttpService = HttpManager.projectWorkHttpService
            // A non-empty id takes precedence over wdNo. For example, id "" with wdNo "A1" sends
            // wdNo=A1, while id "7" sends wdId=7 and ignores wdNo. pageNum is fixed at "1" in both
            // cases.
            val map = if (id.isNotEmpty()) {
                makeCustomerIdMap("wdId" to id, "pageNum" to "1")
            } else {
                makeCustomerIdMap("wdNo" to wdNo, "pageNum" to "1")
            }
            projectWorkHttpService?.getWorkOrderDetail(map)
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // 登录已失效时直接交给退出处理
            if (DisposalApp.app?.isLoginLose == true && imp.shouldApiHandler) {
                imp.onError(ExitException())
            } else {
                disposable = observable?.compose(ScheduleObserverTransformer.instance)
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

    override fun resolveWorkOrder(id: String, isResolve: Boolean) {
        // The boolean is sent as a string code: true maps to "2", false to "1".
        val isHint = if (isResolve) "2" else "1"

        val imp = object : ObserverImp<IntBodyInfoResp>() {
            override fun doNext(model: IntBodyInfoResp) {
                // The whole response is logged before the view is notified; the body is otherwise
                // unused.
                Debuger.print("========================${model}")
                mView?.resolveComplete()
            }

            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
            }
        }
        var disposable: Disposable? = null
        val observable = try {
            HttpManager.projectWorkHttpService?.resolveWorkOrder(makeCustomerIdMap("wdId" to id, "isResolve" to isHint))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // 登录已失效时直接交给退出处理
            if (DisposalApp.app?.isLoginLose == true && imp.shouldApiHandler) {
                imp.onError(ExitException())
            } else {
                disposable = observable?.compose(ScheduleObserverTransformer.instance)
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
