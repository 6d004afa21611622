/*
 * Holds one list entry with answer, right and question counts as Ints plus three name strings,
 * extending ListBaseInfo typed on itself.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo

data class BrushRecordResp(
    val answerCount: Int,
    val chapterName: String,
    val pfsnName: String,
    val questionCount: Int,
    val rightCount: Int,
    val unvsName: String
) : ListBaseInfo<BrushRecordResp>()
