/*
 * Version data; title, description and downloadPath default to empty strings when not supplied.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

data class VersionInfo(
    val force: Int,
    val inApplyStatus: String,
    val version: String?,
    val title: String? = "",
    val description: String? = "",
    val downloadPath: String = ""
) : BaseBody()
