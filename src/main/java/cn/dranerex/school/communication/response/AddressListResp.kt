/*
 * Holds one address entry of a list, typed by itself on ListBaseInfo, with a local selection flag.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * isSelect is the only var and sits in the primary constructor, so toggling it changes equals,
 * hashCode and copy results.
 */
data class AddressListResp(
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
        val updateTime: String,
        var isSelect: Boolean = false
) : ListBaseInfo<AddressListResp>()    // 是否选中， 默认不选中
