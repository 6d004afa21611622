/*
 * Bundles three Chapter lists (regular, collection and error) with the question types, as one
 * BaseInfo.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseInfo

data class ChapterNewResp(
    val chapterList: List<Chapter>,
    val collectionQuestionChapter: List<Chapter>,
    val errorQuestionChapter: List<Chapter>,
    val questionTypeList: List<QuestionType2>
):BaseInfo<ChapterNewResp>()
