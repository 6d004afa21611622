/*
 * Links a course to a major with a class start time; attendFlag and courseId default to 0, so only
 * classStartTime and majorId must be given.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

data class CourseMajorInfoVo ( val attendFlag:Int =0,
                               val classStartTime:String,
                               val courseId:Int =0,
                               val majorId:Int):BaseBody()
