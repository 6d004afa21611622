/*
 * Holds one banner list entry, extending ListBaseInfo typed on itself; every field, even sort and
 * historyNum, is a String, so numeric use needs parsing.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

data class BannerListResp(
    val appBannerType: String,
    val bannerBelong: String,
    val bannerDesc: String,
    val bannerId: String,
    val bannerName: String,
    val bannerType: String,
    val bannerUrl: String,
    val historyNum: String,
    val isAllow: String,
    val redirectUrl: String,
    val sort: String,
    val zmBannerType: String,
) : ListBaseInfo<BannerListResp>()
