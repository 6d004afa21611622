/*
 * Requests the exchange list for a sale id and hands the parsed response to the view. It builds
 * the observable, then checks the login state. If the login is lost, it raises an ExitException
 * instead of making the request. Otherwise it subscribes through the scheduling transformer and
 * registers the disposable with the presenter.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.ExchangeRecordResp
import cn.dranerex.school.mvp.contract.ExchangeRecordContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import io.reactivex.disposables.Disposable

class ExchangeRecordPresenter : RxPresenter<ExchangeRecordContract.View>(), ExchangeRecordContract.Presenter {
    override fun getExchangeList(saleId: String) {
        val imp = object : ObserverImp<ExchangeRecordResp>() {
            override fun doNext(model: ExchangeRecordResp) {
                // This only hides a loading indicator; this presenter never shows one itself.
                mView?.disMissLoading()
                mView?.getExchangeListFinish(model)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                // The error message is shown as a short toast before the loading indicator is
                // dismissed.
                ToastUtils.showShort(errMsg)
                mView?.disMissLoading()
            }
        }
        var disposable: Disposable? = null
        // A failure here leaves the observable null, which is reported below as a request failure.
        val observable = try {
            HttpManager.projectWorkHttpService?.getExchangeList(makeCustomerIdMap("saleId" to saleId))
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // 登录已失效时直接交给退出处理
            if (DisposalApp.app?.isLoginLose == true && imp.shouldApiHandler) {
                imp.onError(ExitException())
            } else {
                disposable = observable?.compose(ScheduleObserverTransformer.instance)
                    ?.subscribe({ imp.onNext(it) }, { imp.onError(it) })
                // The disposable is null when the service is missing or the observable could not
                // be built, so no request was sent.
                if (disposable == null) {
                    imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            imp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
