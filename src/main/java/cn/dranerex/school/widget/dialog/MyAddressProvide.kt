/*
 * Supplies the four levels of an address selector (province, city, county, street) from the app's
 * network API. Each provide method sends one request, passing the parent level's id as the "id"
 * parameter for every level below province. It then maps each returned entry's code and name onto
 * the selector's model object, stores the list in the matching field and sends it to the receiver.
 * A failure shows a toast; the province level also sends an empty list.
 */
package cn.dranerex.school.widget.dialog

import android.annotation.SuppressLint
import android.content.Context

import chihane.jdaddressselector.AddressProvider
import chihane.jdaddressselector.model.City
import chihane.jdaddressselector.model.County
import chihane.jdaddressselector.model.Province
import chihane.jdaddressselector.model.Street

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.AppRequest
import cn.dranerex.school.communication.response.ProvinceInfo

import com.galvebex.baselibrary.utils.ToastUtils

class MyAddressProvide(
    mContext: Context
) : AddressProvider {

    /**
     * Each field holds the last list received for its level. A successful response replaces it,
     * and a failed request leaves the previous list in place.
     */
    private var provinceList: List<Province>? = null
    private var cityList: List<City>? = null
    private var districtList: List<County>? = null
    private var townList: List<Street>? = null


    //获取省
    override fun provideProvinces(addressReceiver: AddressProvider.AddressReceiver<Province>) {

        // The API handle may be null, hence the safe call. The province request carries only the
        // customer id map.
        AppRequest.requestApi({
            it?.getJDProvince(makeCustomerIdMap())
        }, object : ObserverImp<ProvinceInfo>() {
            @SuppressLint("CheckResult")
            override fun doNext(model: ProvinceInfo) {
                val mutableListOf = ArrayList<Province>()
                // A null body produces an empty list, which is still sent to the receiver.
                model.body?.forEachIndexed { index, bean ->
                    val province = Province()
                    // code becomes the entry's id, which identifies the chosen province when the
                    // city level is requested.
                    province.id = bean.code
                    province.areaName = bean.name
                    mutableListOf.add(province)
                }
                provinceList = mutableListOf
                addressReceiver.send(provinceList)
            }

            // On failure an empty list is sent, so the selector stops loading, and the error is
            // shown.
            override fun onErr(errCode: Int, errMsg: String) {
                addressReceiver.send(ArrayList())
                ToastUtils.showShort(errMsg)
            }

        })

    }

    //获取市
    override fun provideCitiesWith(
        provinceId: Int,
        addressReceiver: AddressProvider.AddressReceiver<City>
    ) {
        AppRequest.requestApi({
            // provinceId is converted to a string for the "id" parameter added to the customer id
            // map.
            it?.getJDCity(makeCustomerIdMap("id" to "$provinceId"))
        }, object : ObserverImp<ProvinceInfo>() {
            @SuppressLint("CheckResult")
            override fun doNext(model: ProvinceInfo) {
                // The response type is ProvinceInfo at every level, and only each body entry's
                // code and name are read.
                val mutableListOf = ArrayList<City>()
                model.body?.forEachIndexed { index, bean ->
                    val city = City()
                    city.id = bean.code
                    city.areaName = bean.name
                    mutableListOf.add(city)
                }
                cityList = mutableListOf
                addressReceiver.send(cityList)
            }

            // An empty list would end the selection at the level above, so only the error is
            // shown.
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
            }

        })

    }

    //获取区
    override fun provideCountiesWith(
        cityId: Int,
        addressReceiver: AddressProvider.AddressReceiver<County>
    ) {
        AppRequest.requestApi({
            // The city id chosen at the level above selects which counties are returned.
            it?.getJDCityCounty(makeCustomerIdMap("id" to "$cityId"))
        }, object : ObserverImp<ProvinceInfo>() {
            @SuppressLint("CheckResult")
            override fun doNext(model: ProvinceInfo) {
                val mutableListOf = ArrayList<County>()
                model.body?.forEachIndexed { index, bean ->
                    val county = County()
                    county.id = bean.code
                    county.areaName = bean.name
                    mutableListOf.add(county)
                }
                districtList = mutableListOf
                addressReceiver.send(districtList)
            }

            // An empty list would end the selection at the level above, so only the error is
            // shown.
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
            }

        })
    }

    //获取乡
    override fun provideStreetsWith(
        countyId: Int,
        addressReceiver: AddressProvider.AddressReceiver<Street>
    ) {
        AppRequest.requestApi({
            // The county id chosen at the level above selects which streets are returned; a null
            // body still sends an empty list.
            it?.getJDCityStreet(makeCustomerIdMap("id" to "$countyId"))
        }, object : ObserverImp<ProvinceInfo>() {
            @SuppressLint("CheckResult")
            override fun doNext(model: ProvinceInfo) {
                val mutableListOf = ArrayList<Street>()
                model.body?.forEachIndexed { index, bean ->
                    val street = Street()
                    street.id = bean.code
                    street.areaName = bean.name
                    mutableListOf.add(street)
                }
                townList = mutableListOf
                addressReceiver?.send(townList)
            }

            // An empty list would end the selection at the level above, so only the error is
            // shown.
            override fun onErr(errCode: Int, errMsg: String) {
                ToastUtils.showShort(errMsg)
            }

        })
    }

}
