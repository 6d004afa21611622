/*
 * Declares the View and Presenter pair for fetching a list of addresses and saving one address.
 * The Presenter is bound to this View through BasePresenter, and each of its two requests has a
 * matching View callback.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.AddressListResp

interface SelectAddressContract {
interface View : BaseContract.BaseView {
    fun getAddressListFinish(model: AddressListResp?)
    fun saveAddressFinish()
}

interface Presenter : BaseContract.BasePresenter<View> {
    fun getAddressList()
    /**
     * The region levels come as nullable name and code pairs. The address text, contact details
     * and flags are non-null Strings, except salId, which is an Int.
     */
    fun saveAddress(
        provinceName: String?, provinceCode: String?,
        cityName: String?, cityCode: String?,
        districtName: String?, districtCode: String?,
        streetName: String?, streetCode: String?,
        address: String, saName: String, mobile: String, email: String,
        excType: String, salId: Int, isDefault: String
    )
}
}
