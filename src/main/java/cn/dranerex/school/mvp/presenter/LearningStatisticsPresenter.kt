/*
 * Fetches a student's learning statistics and a course class's details over HTTP and hands the
 * results to the view, while also holding three list adapters for it. Both requests follow the
 * same path: an observable is built from the project-work service, the app's login state is
 * checked, a scheduling transformer is applied, and the subscription forwards items and errors
 * into an ObserverImp. The disposable is then passed to addSubscribe. Results reach the view
 * through getDataFinish or loadCourseClassDetailFinish, and failures through showError.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.LearningRecordAdapter
import cn.dranerex.school.adapter.LearningStatisticAdapter2
import cn.dranerex.school.adapter.NoAttendAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.CourseClassDetailResp2
import cn.dranerex.school.communication.response.StudentLearnStatisticsResp
import cn.dranerex.school.mvp.contract.LearningStatisContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class LearningStatisticsPresenter : RxPresenter<LearningStatisContract.View>(),
        LearningStatisContract.Presenter {

    /**
     * The view can inject its own adapters through the setters; each getter builds a default only
     * while its field is null, so repeated calls return the same instance.
     */
    private var noAttendAdapter: NoAttendAdapter? = null
    private var learningRecordAdapter: LearningRecordAdapter? = null
    private var learningRecordAdapter2: LearningStatisticAdapter2? = null

    /**
     * Passing null clears the held adapter, so the next getter call creates a fresh default.
     */
    override fun setNoAttendAdapter(noAttendAdapter: NoAttendAdapter?) {
        this.noAttendAdapter = noAttendAdapter
    }

    override fun getNoAttendAdapter(): NoAttendAdapter? {
        if (noAttendAdapter == null) {
            noAttendAdapter = NoAttendAdapter()
        }
        return noAttendAdapter
    }

    override fun setLearningRecordAdapter(learningRecordAdapter: LearningRecordAdapter?) {
        this.learningRecordAdapter = learningRecordAdapter
    }

    override fun getLearningRecordAdapter(): LearningRecordAdapter? {
        if (learningRecordAdapter == null) {
            learningRecordAdapter = LearningRecordAdapter()
        }
        return learningRecordAdapter
    }

    override fun setLearningRecordAdapter2(learningRecordAdapter2: LearningStatisticAdapter2?) {
        this.learningRecordAdapter2 = learningRecordAdapter2
    }

    override fun getLearningRecordAdapter2(): LearningStatisticAdapter2? {
        if (learningRecordAdapter2 == null) {
            learningRecordAdapter2 = LearningStatisticAdapter2()
        }
        return learningRecordAdapter2
    }

    /**
     * Reads courseId and learnId from the presenter's bundle; a missing bundle or courseId falls
     * back to an empty string.
     */
    override fun getLearnStatistics() {
        val courseId = bundle()?.getString("courseId") ?: ""
        val learnId = bundle()?.getString("learnId", "")

        // disposable stays null unless a subscription is actually made, and the check further down
        // relies on that.
        var disposable: Disposable? = null
        val observer = object : ObserverImp<StudentLearnStatisticsResp>() {

            override fun onErr(code: Int, msg: String) {
                mView?.showError(msg)
            }

            override fun doNext(t: StudentLearnStatisticsResp) {
                mView?.getDataFinish(t)
            }
        }

        var observable: Observable<StudentLearnStatisticsResp>? = null
        try {
            // The service may be null or the call may throw; either way observable stays null, and
            // this catch only logs, so the failure is reported later.
            observable = HttpManager.projectWorkHttpService?.getStudentLearnStatistics(
                    makeCustomerIdMap(
                            "courseId" to courseId,
                            "learnId" to learnId.toString()))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }

        try {
            // When the app reports a lost login and the observer opts into API handling, no
            // request is sent and an ExitException is fed to the observer instead.
            if (DisposalApp.app?.isLoginLose() == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                // The transformer is applied before subscribing so scheduling is in place before
                // any emission; the two lambdas forward each item and each error into the
                // observer.
                observable = observable?.compose(ScheduleObserverTransformer.getInstance())
                if (observable != null) {
                    disposable = observable.subscribe(
                            { observer.onNext(it) },
                            { observer.onError(it) }
                    )
                }
                // A null disposable means there was no observable to subscribe to, so a
                // NullPointerException with a fixed message is reported; otherwise the disposable
                // is registered with addSubscribe.
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Anything thrown while composing or subscribing is reported with the same
            // fixed-message exception as a missing observable, and its stack trace is printed.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Runs the same request pipeline as getLearnStatistics, but the ids come from the caller and
     * only the response's courseInfo is passed to the view.
     */
    override fun loadCourseClassDetail(cpId: String, learnId: String) {
        val observer = object : ObserverImp<CourseClassDetailResp2>() {
            override fun onErr(code: Int, msg: String) {
                mView?.showError(msg)
            }

            override fun doNext(t: CourseClassDetailResp2) {
                mView?.loadCourseClassDetailFinish(t.courseInfo)
            }
        }

        var disposable: Disposable? = null
        var observable: Observable<CourseClassDetailResp2>? = null
        try {
            observable = HttpManager.projectWorkHttpService?.loadCourseClassDetail(makeCustomerIdMap(
                    "cpId" to cpId,
                    "learnId" to learnId))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }

        try {
            // Same lost-login short-circuit as above, so no network call is made.
            if (DisposalApp.app?.isLoginLose() == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                observable = observable?.compose(ScheduleObserverTransformer.getInstance())
                if (observable != null) {
                    disposable = observable.subscribe(
                            { observer.onNext(it) },
                            { observer.onError(it) }
                    )
                }
                // Covers both a null service and a request build that threw.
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
