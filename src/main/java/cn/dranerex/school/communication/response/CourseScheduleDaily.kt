/*
 * Models a daily schedule response as a list of DailyItem lessons; the outer class extends
 * BaseInfo typed to itself and each item extends BaseBody.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody
import cn.dranerex.school.base.entity.BaseInfo

import com.google.gson.annotations.Expose

data class CourseScheduleDaily(
    val courseSchedule: List<DailyItem>
) : BaseInfo<CourseScheduleDaily>() {
    /**
     * lessonAddress alone may be null; index alone is mutable, defaults to 0, and as a constructor
     * property counts in equals and hashCode.
     */
    data class DailyItem(
        val customerCourseScheduleId: String,
        val customerId: Long,
        val courseScheduleId: Long,
        val classStartTime: String,
        val classEndTime: String,
        val classId: Long,
        val attendFlag: Int,
        val teachingMethod: Int,
        val courseType: Int,
        val scheduleStatus: Int,
        val liveLessonAccessCode: String,
        val playBackStatus: String,
        val playBackVideoId: String,
        val liveRoomId: String,
        val lecturerId: Long,
        val lecturerName: String,
        val courseName: String,
        val courseId: Long,
        val lessonAddress: String?,
        @Expose
        var index: Int = 0
    ) : BaseBody()
}
