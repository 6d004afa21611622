/*
 * Loads the course list for a learner and stage into the view, and issues a request for the
 * present term. Both loadData and loadPersonTerm follow the same order. First they create an
 * ObserverImp, then obtain an observable from HttpManager's service inside a try that turns
 * exceptions into null. Finally they either fail fast with ExitException on a lost login, or
 * subscribe through ScheduleObserverTransformer and register the disposable with addSubscribe.
 * Only loadData touches the loading indicator and the view.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.CourseListResp
import cn.dranerex.school.mvp.contract.SubjectsContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.disposables.Disposable

class SubjectsPresenter : RxPresenter<SubjectsContract.View>(), SubjectsContract.Presenter {

    override fun loadData(learnId:String,stdStage:String) {
        mView?.showLoading()
        // doNext hides loading and hands the view a new mutable list built from body. onErr only
        // hides the loading indicator.
        val observer = object : ObserverImp<CourseListResp>() {

                    override fun doNext(model: CourseListResp) {
                        mView?.disMissLoading()
                        mView?.setNewData(model.body!!.toMutableList())
                    }
                    override fun onErr(errCode: Int, errMsg: String) {
                        mView?.disMissLoading()
                    }

                }
        val observable = try {
            // The request carries learnId, stdStage and a fixed type of 4, passed through
            // makeCustomerIdMap.
            HttpManager.projectWorkHttpService?.loadSubjectsNew(makeCustomerIdMap("learnId" to learnId,"type" to "4","stdStage" to stdStage))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login aborts the request when the observer handles API errors itself
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                // Null here traces back to a null observable. A missing service or a throwing
                // builder is therefore reported as the fixed message wrapped in a
                // NullPointerException.
                if (disposable == null) {
                    observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }
    }

    /**
     * No loading indicator is shown for this request, and a null learnId is sent as an empty
     * string rather than omitted from the map.
     */
    override fun loadPersonTerm(learnId:String?) {
        val observer = object : ObserverImp<CourseListResp>() {

            override fun doNext(model: CourseListResp) {

            }

            override fun onErr(errCode: Int, errMsg: String) {
            }
        }
        val observable = try {
            HttpManager.projectWorkHttpService?.loadPresentTerm(makeCustomerIdMap("learnId" to (learnId?:"")))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // A lost login aborts the request when the observer handles API errors itself
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                // With a lost login the present-term request is never sent, and the observer
                // receives ExitException directly.
                observer.onError(ExitException())
            } else {
                val disposable: Disposable? = observable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                if (disposable == null) {
                    observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any exception from the login check, compose or subscribe is converted to the same
            // fixed-message error, and its stack trace is printed.
            observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }
    }

}
