/*
 * Response wrapping a list of TmkInfo entries, typed as BaseInfo of itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class DepartNameResp(
    val tmkInfo: List<TmkInfo>
) : BaseInfo<DepartNameResp>()
