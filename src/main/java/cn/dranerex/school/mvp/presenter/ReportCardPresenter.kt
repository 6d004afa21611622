/*
 * Drives a report card screen. It lazily supplies two list adapters, fetches enrollment exam data,
 * exam scores and score refreshes, and submits an exam number with a password, pushing results to
 * the attached view. Every request method shares one path: build an ObserverImp whose doNext calls
 * the view, then build the request through HttpManager's service with a map from
 * makeCustomerIdMap. After that it either fails with ExitException on a lost login, or subscribes
 * through ScheduleObserverTransformer and registers the disposable with addSubscribe. A request
 * that cannot be built, or a null service, ends as a NullPointerException with a fixed message
 * passed to the observer.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.ReportCardAdapter
import cn.dranerex.school.adapter.ReportCardMajorAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.ExamNumberResp
import cn.dranerex.school.communication.response.Info1
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.mvp.contract.ReportCardContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

class ReportCardPresenter : RxPresenter<ReportCardContract.View>(), ReportCardContract.Presenter {

    /**
     * Backing field for the lazily created adapter; it stays null until the first read, or after
     * the property is set to null.
     */
    private var reportCardAdapterBacking: ReportCardAdapter?= null
    override var reportCardAdapter: ReportCardAdapter?
        get() {
            // The getter creates a ReportCardAdapter on first read, so readers never see null even
            // though the type is nullable. For example, assigning null and then reading again
            // yields a newly constructed adapter, not null.
            if (reportCardAdapterBacking==null){
                reportCardAdapterBacking = ReportCardAdapter()
            }
            return reportCardAdapterBacking
        }
        set(value) {reportCardAdapterBacking =value}
    private var reportCardMajorAdapterBacking:ReportCardMajorAdapter?= null
    override var reportCardMajorAdapter: ReportCardMajorAdapter?
        get() {
            // Same lazy rule as above: each read after a null assignment builds a fresh
            // ReportCardMajorAdapter.
            if (reportCardMajorAdapterBacking == null){
                reportCardMajorAdapterBacking = ReportCardMajorAdapter()
            }
            return reportCardMajorAdapterBacking
        }
        set(value) {reportCardMajorAdapterBacking = value}

    /**
     * Loads the ExamNumberResp for one learnId and, on success, dismisses loading before handing
     * the whole response to setMajor.
     */
    override fun getRecruitTypeInfo(learnId: String) {
        mView?.showLoading()

        var objObserver = object : ObserverImp<ExamNumberResp>() {
            override fun onErr(code: Int, msg: String) {
                mView?.showError(msg)
            }

            override fun doNext(info: ExamNumberResp) {
                mView?.disMissLoading()
                mView?.setMajor(info)

            }

        }

        // Exceptions while building the request are only logged; f becomes null and is turned into
        // the fixed-message failure below.
        val f = try {
            HttpManager.getProjectWorkHttpService()?.run {
                this.getRecruitTypeInfo(makeCustomerIdMap("learnId" to learnId))
            }
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }

        try {
            // A lost login, with API handling enabled on this observer, skips the network call and
            // passes ExitException to the observer.
            if (DisposalApp.app?.isLoginLose() == true && objObserver.getShouldApiHandler()) {
                objObserver.onError(ExitException())
            } else {
                val disposable = f
                    ?.compose(ScheduleObserverTransformer.getInstance())
                    ?.subscribe({ objObserver.onNext(it) }, { objObserver.onError(it) })
                // Null here covers both a null service and a request build that threw above.
                if (disposable == null) {
                    objObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            objObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun getExamScore(learnId: String, testType: String) {
        mView?.showLoading()

        var objObserver = object : ObserverImp<Info1>() {
            override fun onErr(code: Int, msg: String) {
                mView?.showError(msg)
                // Errors from this call are both shown on the view and raised as a short toast.
                ToastUtils.showShort(msg)
            }

            override fun doNext(info: Info1) {
                mView?.disMissLoading()
                // The response is typed as Info1, but its body is cast to a mutable list of Info1
                // entries before it reaches the view.
                mView?.setCourseScore(info.body as MutableList<Info1>)
                }

        }

        val f = try {
            HttpManager.getProjectWorkHttpService()?.run {
                // Both learnId and testType pass unchanged from the caller into the request map.
                this.getExamScore(makeCustomerIdMap("learnId" to learnId, "testType" to testType))
            }
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }

        try {
            if (DisposalApp.app?.isLoginLose() == true && objObserver.getShouldApiHandler()) {
                objObserver.onError(ExitException())
            } else {
                val disposable = f
                    ?.compose(ScheduleObserverTransformer.getInstance())
                    ?.subscribe({ objObserver.onNext(it) }, { objObserver.onError(it) })
                if (disposable == null) {
                    objObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            objObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Unlike the other requests here, this one does not call showLoading before submitting.
     */
    override fun submitIdentityNum(learnId: String, num: String, pwd: String) {
        Debuger.print("============$num==========")
        var objObserver = object : ObserverImp<IntBodyInfoResp>() {
            override fun onErr(code: Int, msg: String) {
                mView?.showError(msg)
            }

            override fun doNext(info: IntBodyInfoResp) {
                Debuger.print("============ssss==========")

                ToastUtils.showShort("提交成功")
                // On success a toast is shown and the view is notified through setIdentityResult;
                // no response data is passed on.
                mView?.setIdentityResult()
            }

        }

        val f = try {
            HttpManager.getProjectWorkHttpService()?.run {
                // The exam number and password are sent under examNumber and examPwd, next to
                // learnId.
                this.setIdentityNum(
                    makeCustomerIdMap("learnId" to learnId, "examNumber" to num, "examPwd" to pwd)
                )
            }
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }

        try {
            if (DisposalApp.app?.isLoginLose() == true && objObserver.getShouldApiHandler()) {
                objObserver.onError(ExitException())
            } else {
                val disposable = f
                    ?.compose(ScheduleObserverTransformer.getInstance())
                    ?.subscribe({ objObserver.onNext(it) }, { objObserver.onError(it) })
                if (disposable == null) {
                    objObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            objObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun refreshScoreInfo(learnId: String) {
        mView?.showLoading()

        var objObserver = object : ObserverImp<BaseInfo<String>>() {
            override fun onErr(code: Int, msg: String) {
                mView?.showError(msg)
            }

            override fun doNext(info: BaseInfo<String>) {
                Debuger.print("============ssss==========")
                // The server's string body, if present, is shown as a toast; setRefreshScoreInfo
                // is called whether or not a body came back.
                info.body?.run {
                    ToastUtils.showShort(this)
                }
                mView?.setRefreshScoreInfo()
                }

        }

        val f = try {
            HttpManager.getProjectWorkHttpService()?.run {
                this.setRefreshScore(makeCustomerIdMap("learnId" to learnId))
            }
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }

        try {
            if (DisposalApp.app?.isLoginLose() == true && objObserver.getShouldApiHandler()) {
                objObserver.onError(ExitException())
            } else {
                val disposable = f
                    ?.compose(ScheduleObserverTransformer.getInstance())
                    ?.subscribe({ objObserver.onNext(it) }, { objObserver.onError(it) })
                if (disposable == null) {
                    objObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            objObserver.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
    override fun checkIsHaveIdentityNum(orderNum: String, testType: String) {
    }
}
