/*
 * Loads the banner list for the shopping mall screen and passes the response body to the view. It
 * builds a request observable from the project HTTP service, sends it through the shared
 * scheduling transformer and registers the subscription with the presenter. If the login is lost,
 * or no observable could be built, the error path of the local ObserverImp runs instead.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.BannerListResp
import cn.dranerex.school.mvp.contract.ShoppingMallContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.disposables.Disposable

class ShoppingMallPresenter : RxPresenter<ShoppingMallContract.View>(), ShoppingMallContract.Presenter {
    override fun loadBannerList() {
        val disposable = object : ObserverImp<BannerListResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
            }

            override fun doNext(model: BannerListResp) {
                mView?.getBannerComplete(model.body!!)
            }
        }
        // If getting the service or building the request throws, the exception is logged and the
        // observable becomes null, so the null check on the subscription below handles that case.
        val observable = try {
            HttpManager.getProjectWorkHttpService()?.run {
                this.getBannerList(
                    makeCustomerIdMap(
                        Pair("bannerBelong", "2"), Pair("zmBannerType", "1")
                    )
                )
            }
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // When the app reports a lost login and the observer handles API errors, no request is
            // sent and an ExitException goes to the observer.
            if (DisposalApp.app?.isLoginLose == true && disposable.shouldApiHandler) {
                disposable.onError(ExitException())
            } else {
                val subscription: Disposable? = observable?.compose(ScheduleObserverTransformer.getInstance())?.subscribe(
                    { disposable.onNext(it) },
                    { disposable.onError(it) }
                )
                // The safe calls give null only when no observable was built, so the failure is
                // still reported rather than dropped.
                if (subscription == null) {
                    disposable.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    // Registering the subscription with RxPresenter lets the presenter hold every
                    // request it starts.
                    addSubscribe(subscription)
                }
            }
        } catch (e: Exception) {
            disposable.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

}
