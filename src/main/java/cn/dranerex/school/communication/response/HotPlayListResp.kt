package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * 热门课程列表
 */
data class HotPlayListResp(val id: Int,
                           val cpId: Int,
                           val courseCode: Int,
                           val name: String,
                           val playCount: Int) : ListBaseInfo<HotPlayListResp>()
