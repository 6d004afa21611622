/*
 * Fetches three kinds of data for a study home item view: the major and school list, recent
 * learning tasks and one course's details. Each method follows the same pattern. An ObserverImp
 * forwards results or errors to mView. The request is built from HttpManager's project-work
 * service with a customer-id map, and is null if building throws. A lost login sends an
 * ExitException instead of subscribing. Otherwise the request is subscribed through
 * ScheduleObserverTransformer and its disposable goes to addSubscribe. A null disposable, or any
 * exception while subscribing, becomes a NullPointerException error on the same observer.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.CourseClassDetailResp2
import cn.dranerex.school.communication.response.RecentLivingTasksResp2
import cn.dranerex.school.communication.response.StudyDataListResp
import cn.dranerex.school.communication.response.StudyDataNewResp
import cn.dranerex.school.mvp.contract.StudyHomeItemContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class StudyHomeItemPresenter : RxPresenter<StudyHomeItemContract.View>(), StudyHomeItemContract.Presenter {
    override fun getMajorAndSchoolList() {
        // Errors also call getDataError, so the view learns of the failure beyond the toast.
        // Success hides loading and passes on the model, which may be null.
        val observerImp = object : ObserverImp<StudyDataNewResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
                mView?.getDataError()
            }

            override fun doNext(model: StudyDataNewResp?) {
                mView?.disMissLoading()
                mView?.getDataFinish(model)
            }

        }

        val observable: Observable<StudyDataNewResp>? = try {
            HttpManager.getProjectWorkHttpService()?.getMajorAndSchoolList(makeCustomerIdMap())
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
            } else {
                val dis: Disposable?
                    dis = observable?.compose(ScheduleObserverTransformer.getInstance<StudyDataNewResp>())?.subscribe({ observerImp.onNext(it) }, { observerImp.onError(it) })
                if (dis == null) {
                    observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(dis)
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while composing or subscribing are reported with the same message
            // as a null disposable, and their stack trace is printed.
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    private var model2: StudyDataListResp? = null
    override fun getRecentLearningTasks(type: Int) {
        Debuger.print("=======${DisposalApp.app?.currentUser?.userType}===============")
        // Only a relation of exactly "0" skips the request and hides the text view. A null user or
        // null relation is not equal to "0", so the request is still made. For example, "1" or
        // null loads tasks, while "0" calls setTextViewGone.
        if (DisposalApp.app?.currentUser?.relation != "0") {
            // type is not sent in the request; it is only passed back to getTaskFinish with the
            // result. This request makes no loading calls, and errors go to showError.
            val observerImp = object : ObserverImp<RecentLivingTasksResp2>() {
                override fun onErr(errCode: Int, errMsg: String) {
                    mView?.showError(errMsg)
                }

                override fun doNext(model: RecentLivingTasksResp2) {
                    mView?.getTaskFinish(model, type)
                }

            }

            val observable: Observable<RecentLivingTasksResp2>? = try {
                HttpManager.getProjectWorkHttpService()?.getRecentLivingTasks(makeCustomerIdMap())
            } catch (e: Exception) {
                Debuger.print(e.toString())
                null
            }
            try {
                if (DisposalApp.app?.isLoginLose == true && observerImp.shouldApiHandler) {
                    observerImp.onError(ExitException())
                } else {
                    val dis: Disposable?
                        dis = observable?.compose(ScheduleObserverTransformer.getInstance<RecentLivingTasksResp2>())?.subscribe({ observerImp.onNext(it) }, { observerImp.onError(it) })
                    if (dis == null) {
                        observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                    } else {
                        addSubscribe(dis)
                    }
                }
            } catch (e: Exception) {
                observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                e.printStackTrace()
            }
        } else {
            mView?.setTextViewGone()
        }
    }

    override fun getCourseInfo(cpId: String, learnId: String) {
        val observerImp = object : ObserverImp<CourseClassDetailResp2>() {
            // Errors hide the loading indicator and show the message through the view rather than
            // a toast.
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
                mView?.showError(errMsg)

            }

            override fun doNext(data: CourseClassDetailResp2?) {
                mView?.disMissLoading()
                // Only the courseInfo part of the response is passed on; a null response gives
                // null to getCourseInfoFinish.
                mView?.getCourseInfoFinish(data?.courseInfo)
            }

        }

        val observable: Observable<CourseClassDetailResp2>? = try {
            // cpId and learnId are passed to makeCustomerIdMap as the pairs "cpId" and "learnId".
            HttpManager.getProjectWorkHttpService()?.loadCourseClassDetail(makeCustomerIdMap("cpId" to "$cpId", "learnId" to "$learnId"))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
            } else {
                val dis: Disposable?
                    dis = observable?.compose(ScheduleObserverTransformer.getInstance<CourseClassDetailResp2>())?.subscribe({ observerImp.onNext(it) }, { observerImp.onError(it) })
                if (dis == null) {
                    observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(dis)
                }
            }
        } catch (e: Exception) {
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

}
