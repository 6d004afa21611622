/*
 * Carries one question type's name and type string, two counts and its chapter type list.
 */
package cn.dranerex.school.communication.response

data class QuestionType2(
    val chapterTypeList: List<ChapterType>,
    val questionCount: Int,
    val questionType: String,
    val questionTypeName: String,
    val resultCount: Int
)
