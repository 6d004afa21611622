/*
 * Loads data for a home study screen through four requests that are all built the same way. Each
 * request uses an anonymous ObserverImp whose doNext and onErr overrides update mView, and an
 * Observable from the project-work HTTP service built from a makeCustomerIdMap parameter map. A
 * login check runs next, and then the subscription goes through ScheduleObserverTransformer and is
 * registered with addSubscribe. Any failure before subscribing is handed to the observer's onError
 * instead of being thrown to the caller.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.BooleanBodyResp
import cn.dranerex.school.communication.response.CourseClassDetailResp2
import cn.dranerex.school.communication.response.CreatSignUrlResp
import cn.dranerex.school.communication.response.RecentLivingTasksResp2
import cn.dranerex.school.mvp.contract.HomeStudyContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class HomeStudyPresenter : RxPresenter<HomeStudyContract.View>(), HomeStudyContract.Presenter {


    /**
     * The loading indicator is shown before anything else, and both callbacks hide it again; a
     * null learnId is sent as an empty string.
     */
    override fun getSignUrl(learnId: String?) {

        mView?.showLoading()
        // On error the message is shown and then loading is hidden; on success loading is hidden
        // first, and the possibly null response goes to getDataFinish.
        val response = object : ObserverImp<CreatSignUrlResp>() {

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: CreatSignUrlResp?) {
                mView?.disMissLoading()
                mView?.getDataFinish(model)
            }
        }

        // Stays null if the service is unavailable or building the call throws; the exception is
        // only printed, and the null is handled at the subscribe check below.
        var observable: Observable<CreatSignUrlResp>? = null
        try {
            observable = HttpManager.getProjectWorkHttpService()
                ?.getSignUrl(makeCustomerIdMap("learnId" to learnId.orEmpty()))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }

        // 创建一个订阅关系
        var subscribe: Disposable? = null
        try {

            // Checked before subscribing, so no request is started when the login is lost; if
            // shouldApiHandler is false, the request runs anyway.
            if (DisposalApp.getApp()?.isLoginLose() == true && response.shouldApiHandler) {
                response.onError(ExitException())
                return
            }

            // compose applies the shared scheduling transformer, and subscribe forwards each item
            // to onNext and each error to onError of the same observer.
            subscribe = observable?.compose(
                ScheduleObserverTransformer.getInstance()
            )?.subscribe({ response.onNext(it) }, { response.onError(it) })
            // A null Disposable means observable was null, so the caller gets an error callback instead
            // of silence.
            if (subscribe == null) {
                response.onError(NullPointerException("请求失败,请检查参数是否正确"))
                return
            }
            // Handed to addSubscribe from RxPresenter, so the presenter keeps track of this
            // subscription along with the others.
            addSubscribe(subscribe)
        } catch (e: Exception) {
            // Any exception from the login check, compose or subscribe is reported as a
            // NullPointerException with the fixed message, so the original cause appears only in
            // the stack trace.
            response.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }

    }

    /**
     * This method does not show the loading indicator itself, but both callbacks hide it, and
     * errors are not shown to the user.
     */
    override fun getRecentLivingTasks(learnId: String?) {
        val response = object : ObserverImp<RecentLivingTasksResp2>() {

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
            }

            override fun doNext(model: RecentLivingTasksResp2?) {
                mView?.disMissLoading()
                mView?.getLivingTaskFinish(model)
            }
        }

        var observable: Observable<RecentLivingTasksResp2>? = null
        try {
            observable = HttpManager.getProjectWorkHttpService()
                ?.getRecentLivingTasks(makeCustomerIdMap("learnId" to learnId.orEmpty()))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }

        // 创建一个订阅关系
        var subscribe: Disposable? = null
        try {

            if (DisposalApp.getApp()?.isLoginLose() == true && response.shouldApiHandler) {
                response.onError(ExitException())
                return
            }

            subscribe = observable?.compose(
                ScheduleObserverTransformer.getInstance()
            )?.subscribe({ response.onNext(it) }, { response.onError(it) })
            if (subscribe == null) {
                response.onError(NullPointerException("请求失败,请检查参数是否正确"))
                return
            }
            addSubscribe(subscribe)
        } catch (e: Exception) {
            response.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }

    }


    /**
     *  判断是否已填信息
     */
    override fun isisDataComplete(orderNum: String) {

        // No loading indicator is involved here; a response whose data is null counts as not
        // complete, so isShowComplete(false) is called.
        val response = object : ObserverImp<BooleanBodyResp>() {

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: BooleanBodyResp) {
                mView?.isShowComplete(model.data ?: false)
            }
        }

        var observable: Observable<BooleanBodyResp>? = null
        try {
            observable = HttpManager.getProjectWorkHttpService()
                ?.isDataCompleted(makeCustomerIdMap("orderNum" to orderNum))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }

        // 创建一个订阅关系
        var subscribe: Disposable? = null
        try {

            if (DisposalApp.getApp()?.isLoginLose() == true && response.shouldApiHandler) {
                response.onError(ExitException())
                return
            }

            subscribe = observable?.compose(
                ScheduleObserverTransformer.getInstance()
            )?.subscribe({ response.onNext(it) }, { response.onError(it) })
            if (subscribe == null) {
                response.onError(NullPointerException("请求失败,请检查参数是否正确"))
                return
            }
            addSubscribe(subscribe)
        } catch (e: Exception) {
            response.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }


    }


    /**
     * 获取课程详情
     */
    override fun getCourseInfo(cpId: String, learnId: String) {

        // Only the courseInfo part of the response reaches the view; a null response or a null
        // courseInfo is passed on as null.
        val response = object : ObserverImp<CourseClassDetailResp2>() {

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
                mView?.showError(errMsg)
            }

            override fun doNext(data: CourseClassDetailResp2?) {
                mView?.disMissLoading()
                mView?.getCourseInfoFinish(data?.courseInfo)
            }
        }

        var observable: Observable<CourseClassDetailResp2>? = null
        try {
            // Both ids go into one parameter map, and since they are non-null, no orEmpty is
            // needed as in the learnId-only calls.
            observable = HttpManager.getProjectWorkHttpService()
                ?.loadCourseClassDetail(
                    makeCustomerIdMap(
                        "cpId" to cpId,
                        "learnId" to learnId
                    )
                )
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }

        // 创建一个订阅关系
        var subscribe: Disposable? = null
        try {

            if (DisposalApp.getApp()?.isLoginLose() == true && response.shouldApiHandler) {
                response.onError(ExitException())
                return
            }

            subscribe = observable?.compose(
                ScheduleObserverTransformer.getInstance()
            )?.subscribe({ response.onNext(it) }, { response.onError(it) })
            if (subscribe == null) {
                response.onError(NullPointerException("请求失败,请检查参数是否正确"))
                return
            }
            addSubscribe(subscribe)
        } catch (e: Exception) {
            response.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
