/*
 * Holds one saved address: province, city, district and street each come as a code plus a name,
 * with contact mobile and email.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * Passes itself as the type argument to ListBaseInfo; isDefault is held as a String, not a
 * Boolean.
 */
data class AddressListResp2(
    val address: String,
    val cityCode: String,
    val cityName: String,
    val districtCode: String,
    val districtName: String,
    val email: String,
    val isDefault: String,
    val mobile: String,
    val provinceCode: String,
    val provinceName: String,
    val saId: Int,
    val saName: String,
    val streetCode: String,
    val streetName: String,
    val updateTime: String
):ListBaseInfo<AddressListResp2>()
