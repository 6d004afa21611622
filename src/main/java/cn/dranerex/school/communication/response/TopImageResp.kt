package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseStruct

/**
 *
 * 顶部大图，广告等
 */
data class TopImageResp(
    val topImageList: List<Advertising>
) : BaseStruct<TopImageResp>()
