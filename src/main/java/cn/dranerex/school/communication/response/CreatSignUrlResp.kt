package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

/**
 * 创建签名 Url resp
 */
data class CreatSignUrlResp(
    val signUrl: String,
    val canSign: String
) : BaseInfo<CreatSignUrlResp>()
