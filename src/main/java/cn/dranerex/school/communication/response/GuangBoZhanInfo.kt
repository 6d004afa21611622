/*
 * Holds one item's fields as immutable values with generated equality and copy. Counts such as
 * readNum, fabulousNum and forwardNum are kept as strings, while fabulous alone is a Boolean.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

/**
 * Passes itself as ListBaseInfo's type argument, so the base class is typed by this item class;
 * scholarshipUserList leaves its element type open as Any.
 */
data class GuangBoZhanInfo(
    val appPicUrl: String,
    val articleLinkDes: String,
    val articlePicUrl: String,
    val articleTitle: String,
    val createTime: String,
    val createUser: String,
    val createUserId: String,
    val endTime: String,
    val fabulous: Boolean,
    val fabulousNum: String,
    val forwardNum: String,
    val informationType: String,
    val isAllow: String,
    val readNum: String,
    val resourcesUrl: String,
    val scholarshipId: String,
    val scholarshipUserList: List<Any>,
    val startTime: String,
    val updateTime: String,
    val updateUser: String,
    val updateUserId: String
) : ListBaseInfo<GuangBoZhanInfo>()
