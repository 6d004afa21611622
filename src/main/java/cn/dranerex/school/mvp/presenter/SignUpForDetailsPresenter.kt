/*
 * Fetches the basic enrollment information and passes the response to the view, with a lazily
 * built adapter the view can use. The request does not show a loading indicator. It takes the same
 * path as the other presenters: build the call, stop early with ExitException when the app has
 * lost its login, then subscribe through the scheduling transformer and register the disposable.
 * If the call cannot be built, or subscribing throws, sub gets a NullPointerException carrying a
 * fixed message.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.SignUpForDetailsAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.BasicInformationResp
import cn.dranerex.school.mvp.contract.SignUpForDetailsContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import io.reactivex.Observable

class SignUpForDetailsPresenter : RxPresenter<SignUpForDetailsContract.View>(), SignUpForDetailsContract.Presenter {

    override var signUpForDetailsAdapter: SignUpForDetailsAdapter? = null
        get() {
            if (field == null) {
                field = SignUpForDetailsAdapter()
            }
            return field
        }

    override fun getEnrollInfo() {
        var sub = object : ObserverImp<BasicInformationResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                // Failures only show the message; complete is not called here.
                mView?.showError(errMsg)
            }

            override fun doNext(model: BasicInformationResp) {
                // complete runs before setData, so the view finishes its waiting state before the
                // data arrives.
                mView?.complete()
                mView?.setData(model)
            }
        }
        var observable: Observable<BasicInformationResp>? = null
        try {
            observable = HttpManager.projectWorkHttpService?.selectBasicInformation(makeCustomerIdMap())
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            /*判断Token过期  */
            if (null != DisposalApp.app && DisposalApp.app!!.isLoginLose && sub.shouldApiHandler) {
                sub.onError(ExitException())
                return
            }

            var some = observable?.compose(ScheduleObserverTransformer.instance)?.subscribe({ sub.onNext(it) }, { sub.onError(it) })
            if (some == null) {
                sub.onError(NullPointerException("请求失败,请检查参数是否正确"))
            } else {
                addSubscribe(some)
            }
        } catch (e: Exception) {
            sub.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
