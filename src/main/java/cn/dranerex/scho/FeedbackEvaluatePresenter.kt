/*
 * Sends a work-order evaluation and loads the evaluation options for a work type, through one
 * shared request pattern. Each method builds an Observable from HttpManager.projectWorkHttpService
 * with a customer-id map and pairs it with an ObserverImp. If the app is flagged as login-lost and
 * the observer allows API handling, an ExitException is raised and no request is made. Otherwise
 * the Observable goes through the scheduling transformer, is subscribed, and its Disposable is
 * registered with addSubscribe so that RxPresenter can dispose it. Results reach mView callbacks,
 * and errors are shown as toasts.
 */
package cn.dranerex.scho

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.FeedbackEvaluateCmt
import cn.dranerex.school.communication.response.FeedbackEvaluateResp
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.mvp.contract.FeedbackEvaluateContract
import cn.dranerex.school.scheduler.DisposalApp

import com.alibaba.fastjson.JSON
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable

import java.util.ArrayList

class FeedbackEvaluatePresenter:RxPresenter<FeedbackEvaluateContract.View>() ,FeedbackEvaluateContract.Presenter{

    override fun submit(workOrderId: String, feedbackEvaluate:List<FeedbackEvaluateResp> ?) {
        var dictList=ArrayList<FeedbackEvaluateCmt>()
        // A null or empty list leaves dictList empty, so "cmt" is sent as "[]". Each dictValue
        // must parse as an Int, for example "4" giving FeedbackEvaluateCmt(name, 4). A
        // NumberFormatException is thrown here, before either try block, so it reaches the caller.
        if(feedbackEvaluate!=null&&feedbackEvaluate.isNotEmpty()&&feedbackEvaluate.size>0){

            for(it in feedbackEvaluate){
                dictList.add(FeedbackEvaluateCmt(it.dictName, Integer.parseInt(it.dictValue)))
            }

        }
        val observer = object : ObserverImp<IntBodyInfoResp>(){
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
            }

            override fun doNext(model: IntBodyInfoResp) {
                ToastUtils.showShort("提交完成")
                mView?.evaluateFinish()

            }

        }
        // A null service or an exception while building the request leaves observable null. That
        // later yields a null disposable and the "request failed" error.
        val observable: Observable<IntBodyInfoResp>? = try {
            HttpManager.projectWorkHttpService?.updateWorkOrder(
                makeCustomerIdMap(
                    "wdId" to workOrderId,
                    "cmt" to JSON.toJSONString(dictList).toString()
                ))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // 登录失效时交由接口统一处理
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                @Suppress("UNCHECKED_CAST")
                val disposable: Disposable? = observable
                    ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<IntBodyInfoResp, IntBodyInfoResp>)
                    ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any exception while composing or subscribing is reported to the observer as the same
            // "request failed" error.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }

    }

    override fun getEvaluate(workType: String) {
        val observer = object : ObserverImp<FeedbackEvaluateResp>(){
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
            }

            override fun doNext(model: FeedbackEvaluateResp) {
                mView?.getEvaluateFinish(model)

            }

        }
        // The pId key is prefixed, so workType "3" is sent as "workType.3".
        val observable: Observable<FeedbackEvaluateResp>? = try {
            HttpManager.projectWorkHttpService?.getEvaluateWorkOrder(
                makeCustomerIdMap(
                    "pId" to "workType." + workType
                ))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // 登录失效时交由接口统一处理
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                @Suppress("UNCHECKED_CAST")
                val disposable: Disposable? = observable
                    ?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<FeedbackEvaluateResp, FeedbackEvaluateResp>)
                    ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

}
