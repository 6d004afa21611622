package cn.dranerex.school.communication.response

/**
 * 问题收藏
 */
data class QuestionCollection(
    /*** 收藏数量*/
    val collectionCount: String,
    /*** 课程id*/
    var courseId: String,
    /*** 课程名称*/
    val name: String,
    /*** 专业名称*/
    val pfsnName: String,
    /*** 大学名称*/
    val unvsName: String,
)
