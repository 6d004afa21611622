/*
 * Loads the major and school list for a view: it shows loading, builds a request from
 * HttpManager's project-work service with the customer-id map, and subscribes through
 * ScheduleObserverTransformer. Results and errors go to one ObserverImp, which hides loading and,
 * on success, stores the response on DisposalApp.app before passing it to the view.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.StudyDataNewResp
import cn.dranerex.school.mvp.contract.StudyDataListContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class StudyDataListPresenter : RxPresenter<StudyDataListContract.View>(), StudyDataListContract.Presenter {
    override fun getMajorAndSchoolList() {
        mView?.showLoading()
        val observerImp = object : ObserverImp<StudyDataNewResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }

            override fun doNext(model: StudyDataNewResp?) {
                mView?.disMissLoading()
                // The response is saved on the app before the view is told, whether or not it is
                // null.
                DisposalApp.app?.setStudyData(model)
                mView?.getDataFinish(model)
            }

        }

        // An exception while building the request is printed and becomes a null observable, so it
        // shows up below as the null-disposable error instead of escaping.
        val observable: Observable<StudyDataNewResp>? = try {
            HttpManager.getProjectWorkHttpService()?.getMajorAndSchoolList(makeCustomerIdMap())
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // When the app marks the login as lost and this observer takes API handling, nothing
            // is subscribed and an ExitException goes straight to the observer.
            if (DisposalApp.app?.isLoginLose == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
            } else {
                val dis: Disposable?
                    dis = observable?.compose(ScheduleObserverTransformer.getInstance<StudyDataNewResp>())?.subscribe({ observerImp.onNext(it) }, { observerImp.onError(it) })
                // dis is null when the service or the observable was null, so that case is
                // reported to the observer as a NullPointerException.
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
