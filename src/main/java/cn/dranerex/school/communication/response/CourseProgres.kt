/*
 * Holds course progress figures, all typed as strings; only coursePackageId has a default, so
 * callers may omit it.
 */
package cn.dranerex.school.communication.response

data class CourseProgres (
    val attendance: String,
    val classTotal: String,
    val courseId: String,
    val courseName: String,
    val percent: String,
    val startClassTotal: String,
    val coursePackageId:String=""
)
