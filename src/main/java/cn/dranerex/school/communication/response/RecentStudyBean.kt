package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

/**
 * One recent-study entry. attendFlag, courseType, scheduleStatus and teachingMethod are Int codes
 * listed beside each field, and classStatus can change after parsing.
 */
data class RecentStudyBean(
    /**
     * ATTEND_OPEN(1, "打开请假功能"),
     * ATTEND_CLOSE(0, "关闭请假功能");
     */
    val attendFlag: Int,
    val checkinTime: String,
    val checkoutTime: String,
    val classEndTime: String,
    val classId: Int,
    val classStartTime: String,
    val courseCountDown: Int,
    val courseId: Int,
    val courseName: String,
    val courseScheduleId: Int,
    val courseStartDate: Int,
    /**
     *   COURSE_ONLINE(1, "线上课程"),COURSE_OFFLINE(0, "线下课程");
     */
    val courseType: Int,
    val customerCourseScheduleId: Int,
    val customerId: Int,
    val lecturerId: Int,
    val lecturerName: String,
    val lessonAddress: String,
    val liveLessonAccessCode: String,
    val liveLessonUrl: String,
    val liveRoomId: String,
    /**
     *  暂未使用
     * */
    val playBackStatus: Int,
    /**
     *  暂未使用
     * */
    val playBackVideoId: String,
    /**
     * LIVE_LESSON_NOT_START(0, "未开始"),
     * LIVE_LESSON_STARTED(1, "已开始"),
     * LIVE_LESSON_ENDED(2, "已结束"),
     * LIVE_LESSON_CANCELED(-1, "已取消"),
     * LIVE_PLAYBACK_NOT_READY(0, "未准备好"),
     * LIVE_PLAYBACK_READY(1, "以准备好"),
     * LIVE_PLAYBACK_DISABLE(0, "停用"),
     * LIVE_PLAYBACK_ENABLE(1, "启用"),
     */
    val scheduleStatus: Int,
    /**
     *  TEACHING_METHOD_OFFLINE( 0, "线下课程"),
     *  TEACHING_METHOD_ONLINE_LIVE(1, "直播课程"),
     *  TEACHING_METHOD_ONLINE_VODEO(2, "录播课程");
     */
    val teachingMethod: Int,
    var classStatus:Int,
    var itemType1: Int = 0
) : BaseBody() {
    /**
     * Returns itemType1, which is 0 unless given at construction. It is a var, so the item type
     * can be reassigned on an existing bean.
     */
    override fun itemType(): Int {
       return itemType1
    }
}
