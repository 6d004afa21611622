/*
 * One course data package, with course and package ids, a cover URL and a data count.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

data class DataPackage(
    val courseName: String,
    val courseId: Long,
    val dataCount: Int,
    val coverUrl: String,
    val packageId: Long
) : BaseBody()
