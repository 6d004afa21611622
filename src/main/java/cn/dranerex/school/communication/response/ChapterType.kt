/*
 * Immutable record of a chapter's id, name, size and answered count.
 */
package cn.dranerex.school.communication.response

data class ChapterType (
    val hasAnwserCount : Int,
    val id : Int,
    val name : String,
    val size : Int
)
