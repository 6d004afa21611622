/*
 * Fetches an exercise report and a monthly report detail for a course and hands each response to
 * the view. Both requests follow one sequence. Each first builds an ObserverImp that passes a
 * successful model to a view setter and an error message to showError. It then builds the
 * observable from a parameter map via makeCustomerIdMap. Finally it either sends an ExitException
 * to the observer when login is lost, or subscribes through ScheduleObserverTransformer and
 * registers the Disposable with addSubscribe. The two requests share no state; the only field is
 * the lazily created adapter.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.WrongTopicStatisticsAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.DoExerciseReportResp
import cn.dranerex.school.communication.response.ReportDetailResp
import cn.dranerex.school.mvp.contract.WrongTopicStatisticsContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class WrongTopicStatisticsPresenter : RxPresenter<WrongTopicStatisticsContract.View>(),
        WrongTopicStatisticsContract.Presenter {

    /**
     * The getter creates the adapter on first read and keeps it; assigning null makes the next
     * read create a fresh one.
     */
    override var wrongTopicStatisticsAdapter: WrongTopicStatisticsAdapter?=null
        get() {
            if (field == null)
                field = WrongTopicStatisticsAdapter()

            return field
        }

    /**
     * courseId comes from the presenter bundle; if the bundle or key is missing, an empty string
     * is sent.
     */
    override fun getDoExerciseReport() {
        val courseId = bundle()?.getString("courseId") ?: ""

        val repeatExerciseEntityObserver = object : ObserverImp<DoExerciseReportResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: DoExerciseReportResp) {
                mView?.setDoExerciseReportData(model)
            }

        }

        // Left null when building the request throws; the exception is logged, and the null then
        // leads to the error branch below.
        var observable: Observable<DoExerciseReportResp>? = null
        try {
            observable = HttpManager.projectWorkHttpService?.getDoExerciseReport(
                makeCustomerIdMap(
                    "courseId" to courseId
                )
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }

        try {
            // No request is sent while login is lost and the observer wants shared API handling;
            // ExitException goes to its onError.
            if (DisposalApp.getApp()?.isLoginLose() == true && repeatExerciseEntityObserver.shouldApiHandler) {
                //接口统一流程处理
                repeatExerciseEntityObserver.onError(ExitException())
            } else {
                var disposable: Disposable? = null
                disposable = observable
                    ?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe({ repeatExerciseEntityObserver.onNext(it) }, { repeatExerciseEntityObserver.onError(it) })

                // A null disposable means nothing was subscribed, so the observer gets a
                // NullPointerException carrying a fixed message.
                if (disposable == null) {
                    repeatExerciseEntityObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else
                    addSubscribe(disposable)
            }
        } catch (e: Exception) {
            // Any exception from composing or subscribing is replaced with the same fixed error,
            // and its stack trace is printed.
            repeatExerciseEntityObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * reportMonth and courseId go into the map as given; unlike getDoExerciseReport, nothing is
     * read from the bundle.
     */
    override fun getReportDetail(
        reportMonth: String,
        courseId: String
    ) {
        val repeatExerciseEntityObserver = object : ObserverImp<ReportDetailResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            // Success only forwards the model to setReportDetailData; the view decides what to
            // show.
            override fun doNext(model: ReportDetailResp) {
                mView?.setReportDetailData(model)
            }

        }

        var observable: Observable<ReportDetailResp>? = null
        try {
           observable = HttpManager.projectWorkHttpService?.getReportDetail(
                makeCustomerIdMap(
                    "reportMonth" to "$reportMonth",
                    "courseId" to "$courseId"
                )
            )
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }

        try {
            if (DisposalApp.getApp()?.isLoginLose() == true && repeatExerciseEntityObserver.shouldApiHandler) {
                //接口统一流程处理
                repeatExerciseEntityObserver.onError(ExitException())
            } else {
                var disposable: Disposable? = null
                disposable = observable
                    ?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe({ repeatExerciseEntityObserver.onNext(it) }, { repeatExerciseEntityObserver.onError(it) })

                if (disposable == null) {
                    repeatExerciseEntityObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else
                    addSubscribe(disposable)
            }
        } catch (e: Exception) {
            repeatExerciseEntityObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
