/*
 * Wraps a list of AdvertisingTop entries, passing itself as BaseInfo's type argument.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class AdvertisingListResp(
        val advertisingTopList: List<AdvertisingTop>
) : BaseInfo<AdvertisingListResp>()
