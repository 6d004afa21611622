/*
 * Submits an app rating and feedback text through the shared project HTTP service and reports the
 * outcome to the view through showError or complete. Building the request, checking for a lost
 * login and subscribing follow the same order as in the other presenters. The resulting disposable
 * is registered on the presenter.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.mvp.contract.AppScopeContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

/**
 * app评分反馈
 */
class AppScopePresenter : RxPresenter<AppScopeContract.View>(), AppScopeContract.Presenter {
    /**
     * No loading indicator is shown here. The score is sent as its decimal string under the
     * satisfaction key, so a scope of 4 goes out as "4".
     */
    override fun submitComment(scope: Int, suggestion: String) {
        val observer = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun onErr(errCode: Int, errMsg: String) {
                this@AppScopePresenter.mView?.showError(errMsg)
            }

            override fun doNext(model: BaseInfo.BaseInfoImpl) {
                this@AppScopePresenter.mView?.complete()
            }
        }
        // An exception while building the request is only logged and yields null, which is handled
        // as a failed request below.
        val observable = try {
            HttpManager.projectWorkHttpService
                    ?.feedback(makeCustomerIdMap(arrayOf(
                            "satisfaction" to scope.toString(),
                            "feedbackContent" to suggestion
                    )))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // 登录失效时交给统一的退出处理
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                val disposable = observable
                        ?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                // A null disposable, caused by a null service or a request that failed to build,
                // is delivered to the observer as an error.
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
