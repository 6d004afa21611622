/*
 * Sends address save and address list requests and reports the results to the bound
 * SelectAddressContract.View. Each method follows the same steps: it shows the loading indicator,
 * builds an ObserverImp whose onErr and doNext both dismiss that indicator, and asks HttpManager's
 * service for an Observable. It then either fails at once with ExitException when the app reports
 * a lost login, or subscribes through the shared ScheduleObserverTransformer. The resulting
 * Disposable is passed to addSubscribe. Both requests send the fixed saType "3".
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.response.AddressListResp
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.mvp.contract.SelectAddressContract
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.Observable

class SelectAddressPresenter: RxPresenter<SelectAddressContract.View>(), SelectAddressContract.Presenter {

    /**
     * Precondition: all eight province, city, district and street arguments must be non-null. The
     * !! operators below run before any try block, so a null throws NullPointerException straight
     * out of this method after showLoading has already been called. On success the user sees a
     * short "saved successfully" toast, and then saveAddressFinish is called.
     */
    override fun saveAddress(provinceName: String?, provinceCode: String?, cityName: String?, cityCode: String?, districtName: String?, districtCode: String?, streetName: String?, streetCode: String?, address: String, saName: String, mobile: String, email: String, excType: String, salId: Int, isDefault: String) {

        Debuger.print("====" + provinceName + "=======" + provinceCode+ "=======" + cityName+ "=======" + cityCode+ "========="+ districtName+ "========="+ districtCode+ "========"+ streetName+ "======"+ streetCode+ "======="+ salId)

         mView?.showLoading()

        // The request keys differ from some parameter names: salId is sent as "saId", and "saType"
        // is always the literal "3" rather than a caller value.
        var maps: HashMap<String, Any> = hashMapOf(
                "provinceName" to provinceName!!,
                "provinceCode" to provinceCode!!,
                "cityName" to cityName!!,
                "cityCode" to cityCode!!,
                "districtName" to districtName!!,
                "districtCode" to districtCode!!,
                "streetName" to streetName!!,
                "streetCode" to streetCode!!,
                "address" to address,
                "saName" to saName,
                "mobile" to mobile,
                "email" to email,
                "isDefault" to isDefault,
                "saId" to salId,
                "saType" to "3",
                "excType" to excType
        )

        // The view is notified in the same order on both paths: the toast or saveAddressFinish
        // comes first, then disMissLoading.
        val observerImp = object : ObserverImp<IntBodyInfoResp>() {

            override fun onErr(e: Int, msg: String) {
                ToastUtils.showShort(msg)
                mView?.disMissLoading()
            }

            override fun doNext(t: IntBodyInfoResp) {
                ToastUtils.showShort("保存成功")
                mView?.saveAddressFinish()
                mView?.disMissLoading()
            }
        }
        var observable: Observable<IntBodyInfoResp>? = null
        // If building the Observable throws, the exception is only logged and observable stays
        // null. The later null check then reports the failure through observerImp.onError.
        try {
            observable = HttpManager.getProjectWorkHttpService()?.saveAddress(maps)
        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            // This runs only when the app reports a lost login and the observer's shouldApiHandler
            // is true. The request is then never subscribed and the observer receives
            // ExitException instead.
            if (DisposalApp.getApp()?.isLoginLose() == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
            } else {
                var subscribe = observable?.compose(ScheduleObserverTransformer.Companion.getInstance())?.subscribe(
                        { observerImp.onNext(it) },
                        { observerImp.onError(it) })
                // subscribe is null when observable was null, that is, when the service or its
                // call produced nothing. In that case a NullPointerException carrying the "request
                // failed, check the parameters" text goes to the observer.
                if (subscribe == null) {
                    observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(subscribe)
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while composing or subscribing is turned into the same
            // NullPointerException message, and the stack trace is printed.
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Loads the saved addresses and hands the whole AddressListResp to getAddressListFinish before
     * dismissing the loading indicator.
     */
    override fun getAddressList() {

        mView?.showLoading()

        val observerImp = object : ObserverImp<AddressListResp>() {

            override fun onErr(e: Int, msg: String) {
                ToastUtils.showShort(msg)
                mView?.disMissLoading()
            }

            override fun doNext(t: AddressListResp) {
                mView?.getAddressListFinish(t)
                mView?.disMissLoading()
            }
        }
        var observable: Observable<AddressListResp>? = null
        try {
            // The query map comes from makeCustomerIdMap with the single pair saType "3", the same
            // type value that saveAddress writes.
            observable = HttpManager.getProjectWorkHttpService()?.getAddressList(makeCustomerIdMap("saType" to "3"))

        } catch (e: Exception) {
            Debuger.print(e.toString())
        }
        try {
            if (DisposalApp.getApp()?.isLoginLose() == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
            } else {
                var subscribe = observable?.compose(ScheduleObserverTransformer.Companion.getInstance())?.subscribe(
                        { observerImp.onNext(it) },
                        { observerImp.onError(it) })
                if (subscribe == null) {
                    observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    addSubscribe(subscribe)
                }
            }
        } catch (e: Exception) {
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }
}
