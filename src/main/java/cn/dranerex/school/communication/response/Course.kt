package cn.dranerex.school.communication.response

/**
 * 描述：课程
 */
data class Course(
    val attendFlag: Int = 0,////是否签到  0未签到 1为签到
    val classEndTime: String,//班次结束时间
    val classId: Int,//课程主题或兴趣班id
    val classStartTime: String,//班次开始时间
    var classStatus: Int, //Int	是	班次状态(1直播中，2进入下一节，3已播完，4休息中）
    val courseCountDown: Int,  //课程倒计时(单位/s)
    val courseId: Int = 0,//课程Id
    val majorId: Int = 0,//专业id
    val courseName: String,//班次名称,
    val courseScheduleId: Int,//班次id
    val courseType: Int, // 班次类型(0：其他、1：主题课、2：体验课、3：兴趣课）
    val coursewares: List<Courseware>,//Array	是	班次课件
    val customerCourseScheduleId: Int,//	课次排课id
    val customerId: Int = 0,//	用户ID
    val hasFreeCourse: Int = 0,//是否含有试听课 ( 0 不含有 ，1 含有)
    val lecturerId: Int,  //讲师id
    val lecturerName: String, //	是	讲师姓名
    val lessonAddress: String, //上课地址
    val liveLessonAccessCode: String, //String	是	直播间进课程密码
    val liveRoomId: String, //直播间Id
    val scheduleStatus: Int, //排课状态（0已排课、1已签到、2已撤销、3已消课、已完课4）
    val teachingMethod: Int,  //上课方式：1直播，2录播，3面授
    val playBackStatus: String,//录播状态
    val playBackVideoId: String,//录播视频id
    val coursewareSize: Int = 0,//课件个数
)
