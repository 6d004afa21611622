/*
 * Sends two requests through the shared project HTTP service and reports the results to the
 * attached view: addRemark submits a remark, a type and a fans user id, and getErpInfo fetches a
 * DicInfo for a type. Both methods follow the same order. They show loading, build an observer
 * whose success and error callbacks hide loading, and build the request observable. Then they
 * either hand an ExitException to the observer when login is lost, or subscribe through the shared
 * schedule transformer and register the disposable on the presenter.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.DicInfo
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.mvp.contract.AddRemarkContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

/**
 * 添加备注
 */
class AddRemarkPresenter : RxPresenter<AddRemarkContract.View>(), AddRemarkContract.Presenter {
    override fun addRemark(userId: String, remark: String, type: String) {
        this.mView?.showLoading()
        // Success dismisses loading before telling the view the save finished, and an error shows
        // the server message as a toast and dismisses loading, so loading is hidden on both
        // outcomes.
        val observer = object : ObserverImp<IntBodyInfoResp>() {
            override fun doNext(model: IntBodyInfoResp?) {
                this@AddRemarkPresenter.mView?.disMissLoading()
                this@AddRemarkPresenter.mView?.saveRemarkFinish()
            }

            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
                this@AddRemarkPresenter.mView?.disMissLoading()
            }
        }
        // Any exception thrown while building the request is only logged and becomes null, which
        // the subscription step below reports to the observer as a request failure.
        val observable = try {
            HttpManager.projectWorkHttpService
                    ?.addFanRemark(makeCustomerIdMap(arrayOf(
                            "fansUserId" to userId,
                            "remark" to remark,
                            "type" to type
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
                // A null disposable means the service or the observable was null, and the observer
                // receives an error instead of nothing happening.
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

    override fun getErpInfo(type: String) {
        this.mView?.showLoading()
        val observer = object : ObserverImp<DicInfo>() {
            // Unlike addRemark, an error here only hides loading and shows no toast.
            override fun onErr(errCode: Int, errMsg: String) {
                this@AddRemarkPresenter.mView?.disMissLoading()
            }

            override fun doNext(model: DicInfo?) {
                this@AddRemarkPresenter.mView?.disMissLoading()
                this@AddRemarkPresenter.mView?.getErpInfoFinish(model!!)
            }
        }
        val observable = try {
            HttpManager.projectWorkHttpService
                    ?.getErpInfo(makeCustomerIdMap(arrayOf(
                            "type" to type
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
