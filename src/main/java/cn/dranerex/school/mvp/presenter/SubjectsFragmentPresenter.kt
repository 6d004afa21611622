/*
 * Requests the URL of a required course and opens it in the view. loadMustCourseUrl shows loading,
 * then builds an observer. On success it hides the indicator and passes the returned data string
 * to toMustCourseWeb; on error it shows the message. The observable comes from HttpManager's
 * service with learnId and courseId. A lost login cuts the call short with ExitException;
 * otherwise the scheduled subscription is stored via addSubscribe.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.StringInfoResp
import cn.dranerex.school.mvp.contract.SubjectsFragmentContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.disposables.Disposable

class SubjectsFragmentPresenter : RxPresenter<SubjectsFragmentContract.View>(), SubjectsFragmentContract.Presenter {
    override fun loadSubjects() {
    }

    override fun loadMustCourseUrl(learnId: String, courseId: String) {
        mView?.showLoading()
        val observer = object : ObserverImp<StringInfoResp>() {
                    override fun doNext(model: StringInfoResp?) {
                        mView?.disMissLoading()
                        // When the response or its data is null, the view is not navigated, though
                        // loading has already been hidden.
                        model?.data?.let { mView?.toMustCourseWeb(it) }
                    }

                    override fun onErr(errCode: Int, errMsg: String) {
                        mView?.showError(errMsg)
                    }
                }
        val observable = try {
            HttpManager.projectWorkHttpService?.loadMustCourseUrl(makeCustomerIdMap("learnId" to learnId,"courseId" to courseId))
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
                // A null disposable means observable was null, because the service was absent or
                // building the request threw. In that case the fixed message is reported as a
                // NullPointerException.
                if (disposable == null) {
                    observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while checking login, composing or subscribing end up here and get
            // the same fixed-message error, plus a printed stack trace.
            observer.onError(NullPointerException("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u53c2\u6570\u662f\u5426\u6b63\u786e"))
            e.printStackTrace()
        }
    }

}
