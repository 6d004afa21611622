/*
 * Plain per-chapter counts with no base type, nested in ChapterNewResp's lists.
 */
package cn.dranerex.school.communication.response

data class Chapter(
    val chapterId: Int,
    val chapterName: String,
    val questionCount: Int,
    val resultCount: Int
)
