/*
 * Loads the department-name list for the course-teacher search screen. getTeacherData shows
 * loading and builds the request from makeCustomerIdMap. Success and failure both go through an
 * ObserverImp: it hides loading, and on success it passes the DepartNameResp to the view. The
 * resulting subscription is handed to addSubscribe.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.DepartNameResp
import cn.dranerex.school.mvp.contract.SearchCourseTeacherContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.disposables.Disposable

class SearchCourseTeacherPresenter : RxPresenter<SearchCourseTeacherContract.View>(), SearchCourseTeacherContract.Presenter {
    override fun getTeacherData() {
        mView?.showLoading()
        val obj = object : ObserverImp<DepartNameResp?>() {
            override fun doNext(model: DepartNameResp?) {
                mView?.disMissLoading()
                mView?.getDepartNameFinish(model)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
            }

        }
        // Building the request can throw. The exception is logged and observable becomes null,
        // which later surfaces as the generic request-failed error.
        val observable = try {
            HttpManager.getProjectWorkHttpService()?.getDepartName(makeCustomerIdMap())
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        var disposable: Disposable? = null
        try {
            // If the app reports a lost login and the observer has shouldApiHandler set, no
            // request is sent and the observer gets ExitException.
            if (DisposalApp.getApp()?.isLoginLose() == true && obj.shouldApiHandler) {
                //登录失效
                obj.onError(ExitException())
                return
            }
            if (observable != null) {
                disposable = observable.compose(ScheduleObserverTransformer.getInstance())?.subscribe(
                        { obj.onNext(it) }, { obj.onError(it) })

            }
            // A null disposable covers a null service, a null observable and a null result from
            // compose, and all three give the same error.
            if (disposable == null) {
                obj.onError(NullPointerException("请求失败,请检查参数是否正确"))
            } else {
                addSubscribe(disposable)
            }

        } catch (e: Exception) {
            obj.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }

    }

}
