/*
 * Data class for one chapter entry with its counts, status, type, images and children, built on
 * BaseBody.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

data class ChooseTypesChapter(
    val id: Long,
    val code: String,
    val name: String,
    val pid: Long,
    val questionBankId: String,
    val questionNumber: String,
    val questionTotal: Int,
    val status: Int,
    val type: Int,
    val doingNumber: Int,
    val imgList: MutableList<String>,
    val children: List<Any>
) : BaseBody()
