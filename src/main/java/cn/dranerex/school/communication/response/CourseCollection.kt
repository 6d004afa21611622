/*
 * Holds one course record with its school name, major, product and chapter ids and a createTime
 * value; only courseId and chapterId can be reassigned.
 */
package cn.dranerex.school.communication.response

data class CourseCollection(var courseId : String,
                            val majorsId : String,
                            val productId : String,
                            var chapterId : String,
                            val courseName : String,
                            val createTime : Long,
                            val schoolName : String)
