/*
 * Shows a bottom sheet whose only content is an AddressSelector, and feeds the selector's four
 * levels (province, city, county, street) from network calls. The selector asks the provider for
 * one level at a time, passing the id chosen at the level above. Each level makes one request
 * through requestApi. Its observer maps every body entry's code and name into that level's model
 * and hands the list back through the receiver. The chosen address reaches callers only through
 * setOnAddressSelectedListener.
 */
package cn.dranerex.school.widget.dialog

import android.content.Context

import chihane.jdaddressselector.AddressProvider
import chihane.jdaddressselector.AddressSelector
import chihane.jdaddressselector.OnAddressSelectedListener
import chihane.jdaddressselector.model.City
import chihane.jdaddressselector.model.County
import chihane.jdaddressselector.model.Province
import chihane.jdaddressselector.model.Street

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.HttpService
import cn.dranerex.school.communication.response.ProvinceInfo
import cn.dranerex.school.scheduler.DisposalApp

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class BottomAddressDialog2(context: Context, themeResId: Int) :
    BottomSheetDialog(context, themeResId) {

    /**
     * Its view is installed as the sheet's content in init, so it must exist before the init block
     * runs, which property order guarantees.
     */
    private var addressSelector = AddressSelector(context)

    companion object {
        // Lives in the companion, so it is shared by every dialog instance; requestApi disposes
        // and clears it when a request fails.
        private var mDisposable: Disposable? = null
    }

    init {
        // The !! throws if the selector has no view, which would stop the dialog from being
        // constructed.
        setContentView(addressSelector.view!!)

        addressSelector.setAddressProvider(object : AddressProvider {

            // Top level, so the request carries only the map from makeCustomerIdMap and no parent
            // id.
            override fun provideProvinces(addressReceiver: AddressProvider.AddressReceiver<Province>) {
                Debuger.print("============sss==========")
                requestApi({ service ->
                    service?.getJDProvince(makeCustomerIdMap())
                }, object : ObserverImp<ProvinceInfo>() {
                    override fun doNext(model: ProvinceInfo) {
                        val list = mutableListOf<Province>()
                        // A null body yields an empty list, which is still sent; a body with two
                        // entries yields two provinces in body order.
                        model.body?.forEach {
                            val province = Province()
                            // This id comes back as provinceId when the user picks the province,
                            // so the code must be what the city request expects.
                            province.id = it.code
                            province.areaName = it.name
                            list.add(province)
                        }
                        addressReceiver?.send(list)
                    }

                    // On error an empty list is sent, so the selector stops loading, and the error
                    // is shown.
                    override fun onErr(errCode: Int, errMsg: String) {
                        addressReceiver?.send(mutableListOf())
                        ToastUtils.showShort(errMsg)
                    }
                })
            }

            override fun provideCitiesWith(
                provinceId: Int,
                addressReceiver: AddressProvider.AddressReceiver<City>
            ) {
                // The parent id travels as a string value under "id", for example provinceId 11
                // becomes "id" to "11".
                requestApi({ service ->
                    service?.getJDCity(
                        makeCustomerIdMap(
                            "id" to "$provinceId"
                        )
                    )
                }, object : ObserverImp<ProvinceInfo>() {
                    override fun doNext(model: ProvinceInfo) {
                        val list = mutableListOf<City>()
                        model.body?.forEach {
                            val city = City()
                            city.id = it.code
                            city.areaName = it.name
                            list.add(city)
                        }
                        addressReceiver?.send(list)
                    }

                    // An empty list would end the selection at the level above, so only the error
                    // is shown; picking that level again retries.
                    override fun onErr(errCode: Int, errMsg: String) {
                        ToastUtils.showShort(errMsg)
                    }
                })
            }

            // Same shape as the city level, keyed by the chosen city's code.
            override fun provideCountiesWith(
                cityId: Int,
                addressReceiver: AddressProvider.AddressReceiver<County>
            ) {
                requestApi({ service ->
                    service?.getJDCityCounty(
                        makeCustomerIdMap(
                            "id" to "$cityId"
                        )
                    )
                }, object : ObserverImp<ProvinceInfo>() {
                    override fun doNext(model: ProvinceInfo) {
                        val list = mutableListOf<County>()
                        model.body?.forEach {
                            val county = County()
                            county.id = it.code
                            county.areaName = it.name
                            list.add(county)
                        }
                        addressReceiver?.send(list)
                    }

                    // An empty list would end the selection at the level above, so only the error
                    // is shown; picking that level again retries.
                    override fun onErr(errCode: Int, errMsg: String) {
                        ToastUtils.showShort(errMsg)
                    }
                })
            }

            // Last level, keyed by the chosen county's code.
            override fun provideStreetsWith(
                countyId: Int,
                addressReceiver: AddressProvider.AddressReceiver<Street>
            ) {
                requestApi({ service ->
                    service?.getJDCityStreet(
                        makeCustomerIdMap(
                            "id" to "$countyId"
                        )
                    )
                }, object : ObserverImp<ProvinceInfo>() {
                    override fun doNext(model: ProvinceInfo) {
                        val list = mutableListOf<Street>()
                        model.body?.forEach {
                            val street = Street()
                            street.id = it.code
                            street.areaName = it.name
                            list.add(street)
                        }
                        addressReceiver?.send(list)
                    }

                    // An empty list would end the selection at the level above, so only the error
                    // is shown; picking that level again retries.
                    override fun onErr(errCode: Int, errMsg: String) {
                        ToastUtils.showShort(errMsg)
                    }
                })
            }
        })
    }

    /**
     * Builds the Observable by calling fun0 with HttpManager.projectWorkHttpService and applies
     * the shared scheduling transformer. It then routes each item to observerImp.onNext and each
     * failure to observerImp.onError. Every path that makes no subscription reports an error to
     * the observer and returns null; otherwise it returns the subscription's Disposable.
     */
    private fun <A> requestApi(
        fun0: ((service: HttpService?) -> Observable<A>?),
        observerImp: ObserverImp<A>
    ): Disposable? {
        try {
            // When the app reports the login as lost and this observer opts in through
            // shouldApiHandler, no request is made and an ExitException is delivered instead.
            if (DisposalApp.getApp()?.isLoginLose == true && observerImp.shouldApiHandler) {
                observerImp?.onError(ExitException())
                return null
            }
            // fun0 may return null, since the lambdas above call the service with ?., in which
            // case compose is skipped and observable stays null.
            val observable = fun0.invoke(HttpManager.projectWorkHttpService)
                ?.compose(ScheduleObserverTransformer.getInstance())
            val disposable: Disposable? = observable?.subscribe({
                // A null item is turned into an error, so onNext only ever receives a value.
                if (null == it) {
                    observerImp.onError(Throwable("连接错误"))
                    return@subscribe
                }
                observerImp.onNext(it)

            }, {
                // Failure path: the shared companion disposable is cleared before the observer
                // hears of the error.
                mDisposable?.dispose()
                mDisposable = null
                observerImp.onError(it)
            })
            // A null disposable means no Observable was built, so the observer still gets an error
            // instead of silence.
            return if (null == disposable) {
                observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                null
            } else {
                disposable
            }
        } catch (e: Exception) {
            // Any exception while building or subscribing reaches the observer as a
            // NullPointerException with a fixed message; the original type survives only in the
            // printed stack trace.
            e.printStackTrace()
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
        return null
    }

    /**
     * Passed straight to the selector; set it before the user finishes picking, or the result is
     * not delivered.
     */
    fun setOnAddressSelectedListener(listener: OnAddressSelectedListener) {
        addressSelector.setOnAddressSelectedListener(listener)
    }
}
