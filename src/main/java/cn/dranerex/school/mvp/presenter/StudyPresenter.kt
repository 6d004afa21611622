/*
 * Loads the study page data (hot products, a monthly learn record and the learn grade) and hands
 * each response to the view through mView. Each method builds a request Observable from
 * HttpManager.projectWorkHttpService. It then either reports an ExitException when the app flags a
 * lost login, or composes the Observable with ScheduleObserverTransformer.instance, subscribes and
 * passes the Disposable to addSubscribe. Build errors are only logged and surface later as a null
 * subscription. Like any exception in the subscribe step, that null subscription reaches the local
 * ObserverImp as a NullPointerException.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.HotProductResp
import cn.dranerex.school.communication.response.StudentLearnGradeResp
import cn.dranerex.school.communication.response.StudentLearnRecordResp
import cn.dranerex.school.mvp.contract.StudyContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.Observable

class StudyPresenter : RxPresenter<StudyContract.View>(), StudyContract.Presenter {
    override fun getHotProduct(type: Int) {
        val observer = object : ObserverImp<HotProductResp?>() {
            override fun onErr(errCode: Int, errMsg: String) {
            }

            override fun doNext(m: HotProductResp?) {
                // type is passed back with the result so the view can tell which of the two
                // hot-product requests answered.
                mView?.getHotProduceFinish(m, type)
            }

        }
        var hotProduct: Observable<HotProductResp>? = null
        try {
            val projectWorkHttpService = HttpManager.projectWorkHttpService
            // type 0 sends only the map from makeCustomerIdMap(). Any other value, such as 1 or
            // -1, adds isUser set to "1".
            if (type == 0) hotProduct = projectWorkHttpService?.getHotProduct(makeCustomerIdMap())
            else hotProduct = projectWorkHttpService?.getHotProduct(makeCustomerIdMap(arrayOf(Pair("isUser", "1"))))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            // A lost login skips the subscription, and the ExitException goes straight to the
            // observer.
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val subscribe = hotProduct?.compose(ScheduleObserverTransformer.instance)?.subscribe(
                        { observer.onNext(it) }, { observer.onError(it) })
                // A null hotProduct, whether from a build exception or a missing service, ends
                // here as a NullPointerException.
                if (subscribe == null) observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                else addSubscribe(subscribe)
            }
        } catch (e: Exception) {
            // Exceptions from compose or subscribe are folded into the same NullPointerException
            // used for the null case, and the stack trace is printed.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun getStudentLearnRecord(learnId: String?, month: String?) {
        val observer = object : ObserverImp<StudentLearnRecordResp?>() {
            override fun onErr(errCode: Int, errMsg: String) {
            }

            override fun doNext(m: StudentLearnRecordResp?) {
                mView?.getLearnRecordFinish(m)
            }

        }

        var observable: Observable<StudentLearnRecordResp>? = null
        try {
            // A null month becomes "1" and a null learnId becomes an empty string, so this request
            // carries both keys.
            observable = HttpManager.projectWorkHttpService?.getStudentLearnRecord(makeCustomerIdMap(arrayOf(Pair("month", month
                    ?: "1"), Pair("learnId", learnId ?: ""))))
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val subscribe = observable?.compose(ScheduleObserverTransformer.instance)?.subscribe(
                        { observer.onNext(it) }, { observer.onError(it) })
                if (subscribe == null) observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                else addSubscribe(subscribe)
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    override fun getStudentLearnGrade(learnId: String) {
        val observer = object : ObserverImp<StudentLearnGradeResp?>() {
            override fun onErr(errCode: Int, errMsg: String) {
                // Unlike the other two methods in this class, this one passes failures to the view
                // as an error message.
                mView?.showError(errMsg)
            }

            override fun doNext(m: StudentLearnGradeResp?) {
                mView?.getLearnGradeFinish(m)
            }

        }

        var observable: Observable<StudentLearnGradeResp>? = null
        try {
            observable = HttpManager.projectWorkHttpService?.getStudentLearnGrade(makeCustomerIdMap())
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val subscribe = observable?.compose(ScheduleObserverTransformer.instance)?.subscribe(
                        { observer.onNext(it) }, { observer.onError(it) })
                if (subscribe == null) observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                else addSubscribe(subscribe)
            }
        } catch (e: Exception) {
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
