/*
 * Declares the Retrofit service for the school app's backend, turning each endpoint into a Kotlin
 * method that returns an RxJava Observable of a parsed response class. Every method is a POST.
 * Most send a String map as a form-urlencoded body. Five send a Map<String, Any> as URL query
 * parameters, four take no arguments, and one uploads multipart parts. Callers build the map, call
 * the method and subscribe; the request goes out on subscription, and each new subscription sends
 * it again. Calls share no state, but several paths are bound to more than one method, each
 * parsing the same endpoint's reply into a different class.
 */
package cn.dranerex.school.communication

import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.communication.response.AccountDetailResp
import cn.dranerex.school.communication.response.AddOrderResp
import cn.dranerex.school.communication.response.AddressListResp
import cn.dranerex.school.communication.response.AdvertisingListResp
import cn.dranerex.school.communication.response.AiBiCountInfo
import cn.dranerex.school.communication.response.AlipayOrderResp
import cn.dranerex.school.communication.response.BaiJiaYunInfo
import cn.dranerex.school.communication.response.BannerListResp
import cn.dranerex.school.communication.response.BasicInformationResp
import cn.dranerex.school.communication.response.BirthdayInfoResp
import cn.dranerex.school.communication.response.BooleanBodyInfoResp
import cn.dranerex.school.communication.response.BooleanBodyResp
import cn.dranerex.school.communication.response.BrushRecordResp
import cn.dranerex.school.communication.response.CalendarDataResp2
import cn.dranerex.school.communication.response.CallTeacherInfoResp
import cn.dranerex.school.communication.response.ChapterNewResp
import cn.dranerex.school.communication.response.ChooseCourseResp
import cn.dranerex.school.communication.response.ClaimDetailResp
import cn.dranerex.school.communication.response.ClassRankInfoResp
import cn.dranerex.school.communication.response.CommentResp
import cn.dranerex.school.communication.response.CouponsInfoResp
import cn.dranerex.school.communication.response.CourseCalandResp
import cn.dranerex.school.communication.response.CourseClassDetailResp2
import cn.dranerex.school.communication.response.CourseFilesResp2
import cn.dranerex.school.communication.response.CourseListByDateResp
import cn.dranerex.school.communication.response.CourseListResp
import cn.dranerex.school.communication.response.CourseScheduleDaily
import cn.dranerex.school.communication.response.CreatSignUrlResp
import cn.dranerex.school.communication.response.CustomerInfoResp
import cn.dranerex.school.communication.response.CustomerInfoSaveResp
import cn.dranerex.school.communication.response.DepartNameResp
import cn.dranerex.school.communication.response.DicInfo
import cn.dranerex.school.communication.response.DoExerciseLogResp
import cn.dranerex.school.communication.response.DoExerciseReportResp
import cn.dranerex.school.communication.response.EnrollTypeResp
import cn.dranerex.school.communication.response.EvaluateQuestionResp
import cn.dranerex.school.communication.response.ExamNumberResp
import cn.dranerex.school.communication.response.ExchangeRecordResp
import cn.dranerex.school.communication.response.FeedbackEvaluateResp
import cn.dranerex.school.communication.response.GoodsDetailResp
import cn.dranerex.school.communication.response.GoodsInfoResp
import cn.dranerex.school.communication.response.GuangBoZhanInfo
import cn.dranerex.school.communication.response.HelpRankInfoListResp
import cn.dranerex.school.communication.response.HistoryRemarkResp
import cn.dranerex.school.communication.response.HotCourseInfo
import cn.dranerex.school.communication.response.HotPlayListResp
import cn.dranerex.school.communication.response.HotProductResp
import cn.dranerex.school.communication.response.Info1
import cn.dranerex.school.communication.response.IntBodyInfoResp
import cn.dranerex.school.communication.response.LastWeekTimeResp
import cn.dranerex.school.communication.response.LaunchScreenResp
import cn.dranerex.school.communication.response.LearnStatisticsResp
import cn.dranerex.school.communication.response.LearningAndDoExerciseResp
import cn.dranerex.school.communication.response.LoadProductStudySquareRankingResp
import cn.dranerex.school.communication.response.LoginDataModel
import cn.dranerex.school.communication.response.LogisticsResp
import cn.dranerex.school.communication.response.MajorMaterialResp
import cn.dranerex.school.communication.response.MajorSubjectsResp
import cn.dranerex.school.communication.response.MallOrderResp
import cn.dranerex.school.communication.response.MaterialBody2
import cn.dranerex.school.communication.response.MessageResp
import cn.dranerex.school.communication.response.MineInfoResp
import cn.dranerex.school.communication.response.MyCollectDataResp
import cn.dranerex.school.communication.response.MyEvaluateDetailResp
import cn.dranerex.school.communication.response.MyEvaluateListResp
import cn.dranerex.school.communication.response.MyFanListResp
import cn.dranerex.school.communication.response.MyShareListResp
import cn.dranerex.school.communication.response.MyShareListResp2
import cn.dranerex.school.communication.response.NewFeedbackDetailResp
import cn.dranerex.school.communication.response.OrderDetailResp
import cn.dranerex.school.communication.response.OrderMarjorListResp
import cn.dranerex.school.communication.response.OrderPeriodResp
import cn.dranerex.school.communication.response.OrderSchoolListResp
import cn.dranerex.school.communication.response.OrderStudyFeeResp
import cn.dranerex.school.communication.response.PBRoomCourseInfoNewResp
import cn.dranerex.school.communication.response.PBRoomTeacherResp
import cn.dranerex.school.communication.response.PayAbleInfoResp
import cn.dranerex.school.communication.response.PayInfoListResp
import cn.dranerex.school.communication.response.PayOrderResp
import cn.dranerex.school.communication.response.PayOrderResp2
import cn.dranerex.school.communication.response.PayOrderResp3
import cn.dranerex.school.communication.response.PaymentPeriod
import cn.dranerex.school.communication.response.PhoneMatchResp
import cn.dranerex.school.communication.response.ProblemTypeResp
import cn.dranerex.school.communication.response.ProductInfoVoResp
import cn.dranerex.school.communication.response.ProvinceInfo
import cn.dranerex.school.communication.response.QuestionDetailResp2
import cn.dranerex.school.communication.response.QuestionProgressResp
import cn.dranerex.school.communication.response.QuestionStatisticalResp
import cn.dranerex.school.communication.response.RankInfoResp
import cn.dranerex.school.communication.response.RecentLivingTasksResp2
import cn.dranerex.school.communication.response.ReportDetailResp
import cn.dranerex.school.communication.response.ScheduleBodyNew
import cn.dranerex.school.communication.response.SchoolDataListResp
import cn.dranerex.school.communication.response.SchoolInfoResp
import cn.dranerex.school.communication.response.SearchResultResp
import cn.dranerex.school.communication.response.ServicePersonResp
import cn.dranerex.school.communication.response.ShareStatisticsResp
import cn.dranerex.school.communication.response.SignInfo
import cn.dranerex.school.communication.response.SignRecordInfoResp
import cn.dranerex.school.communication.response.SignSuccessResp
import cn.dranerex.school.communication.response.StringInfoResp
import cn.dranerex.school.communication.response.StringListIndoResp
import cn.dranerex.school.communication.response.StudentCountResp
import cn.dranerex.school.communication.response.StudentDetailStatisticResp
import cn.dranerex.school.communication.response.StudentLearnGradeResp
import cn.dranerex.school.communication.response.StudentLearnRecordResp
import cn.dranerex.school.communication.response.StudentLearnStatisticsResp
import cn.dranerex.school.communication.response.StudentSearchResp
import cn.dranerex.school.communication.response.StudyDataNewResp
import cn.dranerex.school.communication.response.StudyPlaygroundPersonResp
import cn.dranerex.school.communication.response.StudyStatisticCourseResp2
import cn.dranerex.school.communication.response.StudyStatisticRankResp
import cn.dranerex.school.communication.response.TeachInfo
import cn.dranerex.school.communication.response.TeacherInfoCardResp
import cn.dranerex.school.communication.response.UnionidToLoginModel
import cn.dranerex.school.communication.response.UploadImgResp
import cn.dranerex.school.communication.response.WatchRecord2
import cn.dranerex.school.communication.response.WatchRecordNewResp
import cn.dranerex.school.communication.response.WatchRecordResp
import cn.dranerex.school.communication.response.WorkOrderResp
import cn.dranerex.school.constant.Constant

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

/**
 * Needed because several parameters are Map<String, Any>: without it Kotlin would emit Map<String,
 * ? extends Object> in the JVM signature, and Retrofit refuses parameter types that contain a
 * wildcard. The interface has no implementation of its own; Retrofit builds one at runtime from
 * these annotations. Relative paths such as "ah/us/login/1.0/" resolve against the Retrofit base
 * URL. For an Observable of a body type, a non-2xx reply reaches onError as an HttpException
 * instead of a parsed object.
 */
@JvmSuppressWildcards
interface HttpService {

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("ah/us/authCode/1.0/")
    fun verifyCode(@FieldMap bean: Map<String, String>): Observable<BaseInfo.BaseInfoImpl>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("ah/us/login/1.0/")
    fun login(@FieldMap bean: Map<String, String>): Observable<LoginDataModel>

    /**
     * Sits beside login in the ah/us group but is parsed into its own UnionidToLoginModel, not
     * LoginDataModel, so code reading the reply must use that class's fields.
     */
    @FormUrlEncoded
    @POST("ah/us/findUnionidToLogin/1.0/")
    fun findUnionidToLogin(@FieldMap bean: Map<String, String>): Observable<UnionidToLoginModel>

    /**
     * 账号注销
     */
    @FormUrlEncoded
    @POST("ah/us/unRegister/1.0/")
    fun url_unRegister(@FieldMap bean: Map<String, String>): Observable<BaseInfo.BaseInfoImpl>

    /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @POST("ah/erp/updateCustomerBasicInformation/1.0/")
    fun editSaveCustomer(@FieldMap bean: Map<String, String>): Observable<BaseInfo<CustomerInfoSaveResp>>

    /**
     * 用户意见反馈
     */
    @FormUrlEncoded
    @POST("ah/erp/feedback/1.0/")
    fun feedback(@FieldMap bean: Map<String, String>): Observable<BaseInfo.BaseInfoImpl>

    /**
     * 轮播图列表
     */
    @FormUrlEncoded
    @POST("ah/bds/bannerList/1.0/")
    fun getBannerList(@FieldMap bean: Map<String, String>): Observable<BannerListResp>

    /**
     * 版本信息和启动页
     */
    @POST("ah/erp/versionInfoAndLaunchScreen/1.0/")
    fun versionInfo(): Observable<LaunchScreenResp>

    /**
     * 新的获取量课程的方法
     */
    @FormUrlEncoded
    @POST("ah/bds/loadCourseCalendar/1.0/")
    fun getCourseListByDateForNew(@FieldMap bean: Map<String, String>): Observable<CalendarDataResp2>

    /**
     * 热播排名
     */
    @FormUrlEncoded
    @POST("ah/mkt/hotPlayList/1.0/")
    fun getHotPlayList(@FieldMap bean: Map<String, String>): Observable<HotPlayListResp>

    /**
     * 认识的搜索人列表
     */
    @FormUrlEncoded
    @POST("ah/erp/searchStudent/1.0/")
    fun searchStudentTips(@FieldMap bean: Map<String, String>): Observable<StudentSearchResp>

    /**
     * 首页 获取正在直播的课程
     */
    @FormUrlEncoded
    @POST("ah/bds/getCourseLive/1.0/")
    fun getRecentLivingTasks(@FieldMap bean: Map<String, String>): Observable<RecentLivingTasksResp2>

    /**
     * 获取学习驻地信息
     * 叫studyPlacePersonInformation 学习驻地人员信息
     */
    @FormUrlEncoded
    @POST("ah/erp/loadProductStudySquareList/1.0/")
    fun getStudyPlayground(@FieldMap bean: Map<String, String>): Observable<StudyPlaygroundPersonResp>

    /**
     * 发送学习驻地信息
     */
    @FormUrlEncoded
    @POST("ah/erp/studentInteraction/1.0/")
    fun sendStudyPlaygroundMessage(@FieldMap bean: Map<String, String>): Observable<BaseInfo<String>>

    @POST("ah/erp/getQuestionSign/1.0/")
    fun getQuestionRate(@QueryMap bean: Map<String, Any>): Observable<IntBodyInfoResp>

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("ah/erp/customerInfo/1.0/")
    fun loadMine(@FieldMap bean: Map<String, String>): Observable<MineInfoResp>

    /**
     * 获取视频列表
     * 获取学习进度
     */
    @FormUrlEncoded
    @POST("ah/bds/stdLearnInfo/1.0/")
    fun getMajorList(@FieldMap bean: Map<String, String>): Observable<LearningAndDoExerciseResp>


    /**
     * 获取考试分数
     */
    @FormUrlEncoded
    @POST("ah/bds/queryFinalScore/1.0/")
    fun getExamScore(@FieldMap bean: Map<String, String>): Observable<Info1>

    /**
     * 记录观看时长赚取钱包
     */
    @FormUrlEncoded
    @POST("ah/mkt/watchCourseVideoSendIntegral/1.0/")
    fun getWatchMoney(@FieldMap bean: Map<String, String>): Observable<IntBodyInfoResp>

    /**
     * 获取当前学期
     */
    @FormUrlEncoded
    @POST("ah/bds/presentTerm/1.0/")
    fun loadPresentTerm(@FieldMap bean: Map<String, String>): Observable<CourseListResp>

    /**
     * 按学期获取课程列表
     * loadCourseByTerm
     */
    @FormUrlEncoded
    @POST("ah/bds/loadCourseByTerm/1.0/")
    fun loadSubjectsNew(@FieldMap bean: Map<String, String>): Observable<CourseListResp>

    /**
     * 修改打开关闭网络提示
     */
    @FormUrlEncoded
    @POST("ah/erp/mNetworkDownloadSetting/1.0/")
    fun networkDownloadSetting(@FieldMap bean: Map<String, String>): Observable<BaseInfo.BaseInfoImpl>

    /**
     * 是否省流量观看
     */
    @FormUrlEncoded
    @POST("ah/erp/videoAutoSetting/1.0/")
    fun videoOpen(@FieldMap bean: Map<String, String>): Observable<BaseInfo.BaseInfoImpl>

    /**
     * 修改头像
     */
    @FormUrlEncoded
    @POST("ah/erp/customerChangeHeadImg/1.0/")
    fun modifyProfile(@FieldMap bean: Map<String, String>): Observable<BaseInfo.BaseInfoImpl>

    /**
     * 删除消息
     */
    @FormUrlEncoded
    @POST("ah/erp/deleteCusMsg/1.0/")
    fun deleteMsg(@FieldMap bean: Map<String, String>): Observable<BaseInfo.BaseInfoImpl>

    /**
     * 修改已读消息
     */
    @FormUrlEncoded
    @POST("ah/erp/modificationCusMsg/1.0/")
    fun modifyMsg(@FieldMap bean: Map<String, String>): Observable<BaseInfo.BaseInfoImpl>

    /**
     * 获取消息列表
     */
    @FormUrlEncoded
    @POST("ah/erp/customerQueryMessage/1.0/")
    fun queryMsgList(@FieldMap bean: Map<String, String>): Observable<MessageResp>

    /**
     * 获取消息的数量
     */
    @POST("ah/erp/customerQueryMessageCount/1.0/")
    fun getMessageNum(): Observable<IntBodyInfoResp>

    /**
     * 获取任务数量
     */
    @POST("ah/bds/getStudentTaskCount/1.0/")
    fun getTaskNum(): Observable<IntBodyInfoResp>

    /**
     * 获取当前闯关收藏
     */
    @FormUrlEncoded
    @POST("ah/bds/studentQuestionCourseCollection/1.0/")
    fun getMyCollectList(@FieldMap bean: Map<String, String>): Observable<MyCollectDataResp>

    /**
     * 访客名片点赞
     */
    @FormUrlEncoded
    @POST("ah/erp/updateTeacherMarketingCard/1.0/")
    fun editVisitCard(@FieldMap bean: Map<String, String>): Observable<IntBodyInfoResp>

    /**
     * 获取访客名片
     */
    @FormUrlEncoded
    @POST("ah/erp/TeacherMarketingCard/1.0/")
    fun getTeacherCard(@FieldMap bean: Map<String, String>): Observable<TeacherInfoCardResp>

    /**
     * 查询各项学习数据
     */
    @FormUrlEncoded
    @POST("ah/erp/getLearnStatistics/1.0/")
    fun getLearnStatistics(@FieldMap bean: Map<String, String>): Observable<LearnStatisticsResp>

    /**
     * 按日期查询课程列表
     */
    @FormUrlEncoded
    @POST("ah/erp/getCourseListByDate/1.0/")
    fun getCourseListByDate(@FieldMap bean: Map<String, String>): Observable<CourseListByDateResp>

    /**
     *获取课程详情
     */
    @FormUrlEncoded
    @POST("ah/bds/loadCourseClassDetail/1.0/")
    fun loadCourseClassDetail(@FieldMap bean: Map<String, String>): Observable<CourseClassDetailResp2>

    /**
     * 新增考试号码绑定
     */
    @FormUrlEncoded
    @POST("ah/bds/completedExamNumber/1.0/")
    fun setIdentityNum(@FieldMap bean: Map<String, String>): Observable<IntBodyInfoResp>

    /**
     * 获取考试号码
     */
    @FormUrlEncoded
    @POST("ah/bds/queryExamNumber/1.0/")
    fun getRecruitTypeInfo(@FieldMap bean: Map<String, String>): Observable<ExamNumberResp>

    /**
     * 获取学生证件照
     */
    @FormUrlEncoded
    @POST("ah/us/getUserIdCard/1.0/")
    fun getUserTeach(@FieldMap bean: Map<String, String>): Observable<TeachInfo>

    /**
     * 反馈与建议
     */
    @FormUrlEncoded
    @POST("ah/us/comment/1.0/")
    fun updateWorkOrder(@FieldMap bean: Map<String, Any>): Observable<IntBodyInfoResp>

    /**
     * 获取上周学习时长
     */
    @FormUrlEncoded
    @POST("ah/bds/getLastWeekLearnTime/1.0/")
    fun getLastWeekLearnTime(@FieldMap bean: Map<String, String>): Observable<LastWeekTimeResp>

    /**
     * 收藏培训课程
     */
    @FormUrlEncoded
    @POST("ah/bds/studentCollection/1.0/")
    fun collectTraining(@FieldMap bean: Map<String, Any>): Observable<BaseInfo.BaseInfoImpl>

    /**
     * Form-encoded call in the ah/mkt group; its reply class GuangBoZhanInfo is used by no other
     * method in this interface.
     */
    @FormUrlEncoded
    @POST("ah/mkt/scholarshipStoryList/1.0/")
    fun scholarshipStoryList(@FieldMap bean: Map<String, String>): Observable<GuangBoZhanInfo>

    /**
     * 获取在线考试
     * 获取题目列表
     */
    @FormUrlEncoded
    @POST("ah/bds/loadQuestionByQuestionType/1.0/")
    fun questionDetail(@FieldMap bean: Map<String, Any>): Observable<QuestionDetailResp2>

    /**
     * 资料是否已完善
     */
    @FormUrlEncoded
    @POST("ah/bds/isDataCompleted/1.0/")
    fun isDataCompleted(@FieldMap bean: Map<String, String>): Observable<BooleanBodyResp>

    /**
     * 获取热门课程列表
     */
    @FormUrlEncoded
    @POST("ah/mkt/getHotCourseList/1.0/")
    fun mySyllabus(@FieldMap bean: Map<String, String>): Observable<HotCourseInfo>

    /**
     * 获取学习记录
     */
    @FormUrlEncoded
    @POST("ah/bds/watchRecord/1.0/")
    fun getRecordList(@FieldMap bean: Map<String, String>): Observable<WatchRecordResp>

    /**
     * 是否已有考试号码
     */
    @FormUrlEncoded
    @POST("ah/mkt/checkHasRegNumber/1.0/")
    fun checkIsHaveIdentityNum(@FieldMap bean: Map<String, String>): Observable<BooleanBodyInfoResp>

    /**
     * 提交纠错信息
     */
    @FormUrlEncoded
    @POST("ah/bds/submitErrorQuestion/1.0/")
    fun errorReporting(@FieldMap bean: Map<String, Any>): Observable<BaseInfo.BaseInfoImpl>

    /**
     * 获取协议签署状态接口
     */
    @FormUrlEncoded
    @POST("ah/us/getSignInfo/1.0/")
    fun getSignInfo(@FieldMap bean: Map<String, String>): Observable<SignInfo>

    /**
     * Posts to the same path as setSign, ah/us/sign/1.0/. Only the declared reply type differs,
     * BaseInfo<Int> here against SignSuccessResp there, so the request differs only in the fields
     * the caller puts in the map.
     */
    @FormUrlEncoded
    @POST("ah/us/sign/1.0/")
    fun sign(@FieldMap bean: Map<String, String>): Observable<BaseInfo<Int>>

    /**
     * 获取代报名列表
     */
    @FormUrlEncoded
    @POST("ah/erp/getTMKStudentInfo/1.0/")
    fun getAddStudentList(@FieldMap bean: Map<String, String>): Observable<StudentSearchResp>

    /**
     * 缴费信息渠道 学生支付入口
     */
    @FormUrlEncoded
    @POST("ah/bds/payableInfo/1.0/")
    fun getPayInfo(@FieldMap bean: Map<String, String>): Observable<PayAbleInfoResp>

    /**
     * 获取学信网备案中心指定学生的学信网备案信息
     */
    @FormUrlEncoded
    @POST("ah/erp/selectBasicInformation/1.0/")
    fun selectBasicInformation(@FieldMap bean: Map<String, String>): Observable<BasicInformationResp>

    /**
     * 题库章节信息
     */
    @POST("ah/erp/getQuestionChapterInfoVOList/1.0/")
    fun questionChapterInfo(@QueryMap bean: Map<String, Any>): Observable<ChooseCourseResp>

    /**
     * 学生缴费（商品下单接口）
     */
    @FormUrlEncoded
    @POST("ah/bds/stdPayTuition/1.0/")
    fun paySelectInfo(@FieldMap bean: Map<String, Any>): Observable<PayOrderResp>

    /**
     * 获取优惠券
     */
    @FormUrlEncoded
    @POST("ah/bds/availableCoupon/1.0/")
    fun getCouponInfo(@FieldMap bean: Map<String, String>): Observable<CouponsInfoResp>

    /**
     * 获取缴费期数
     */
    @FormUrlEncoded
    @POST("ah/erp/getPaymentPeriod/1.0/")
    fun calculateOrder(@FieldMap bean: Map<String, String>): Observable<PaymentPeriod>

    /**
     * 编辑地址
     */
    @FormUrlEncoded
    @POST("ah/us/editAddress/1.0/")
    fun saveAddress(@FieldMap bean: Map<String, Any>): Observable<IntBodyInfoResp>

    /**
     * 我的地址列表
     */
    @FormUrlEncoded
    @POST("ah/us/myAddress/1.0/")
    fun getAddressList(@FieldMap bean: Map<String, String>): Observable<AddressListResp>

    /**
     * 编辑地址
     */
    @FormUrlEncoded
    @POST("ah/us/editAddress/1.0/")
    fun saveShoppingMallAddress(@FieldMap bean: Map<String, String>): Observable<BaiJiaYunInfo>

    /**
     * 根据内容id获取课表列表
     */
    @FormUrlEncoded
    @POST("ah/bds/loadCourseClassByCourse/1.0/")
    fun course(@FieldMap bean: Map<String, String>): Observable<ScheduleBodyNew>

    /**
     * 记录学习
     */
    @FormUrlEncoded
    @POST("ah/bds/recordStudy/1.0/")
    fun makeStatisticsSchedule(@FieldMap bean: Map<String, String>): Observable<BaseInfo.BaseInfoImpl>

    /**
     * 获取商品列表
     */
    @FormUrlEncoded
    @POST("ah/erp/getProductListByParams/1.0/")
    fun getProductListByParams(@FieldMap bean: Map<String, String>): Observable<ProductInfoVoResp>

    /**
     * 发表评论
     */
    @FormUrlEncoded
    @POST("ah/mkt/addCircleComment/1.0/")
    fun addComment(@FieldMap bean: Map<String, String>): Observable<IntBodyInfoResp>

    /**
     * Its reply class SchoolInfoResp is also returned by getShareLinkInfo, which posts to
     * ah/erp/forwardShareLink/1.0/, so a change to that class affects both calls.
     */
    @FormUrlEncoded
    @POST("ah/erp/getRecruitTypeAndSchool/1.0/")
    fun getSchoolInfo(@FieldMap bean: Map<String, String>): Observable<SchoolInfoResp>

    /**
     * Form-encoded erp call whose reply class, EnrollTypeResp, is declared only here.
     */
    @FormUrlEncoded
    @POST("ah/erp/getEnrollType/1.0/")
    fun getEnrollType(@FieldMap bean: Map<String, String>): Observable<EnrollTypeResp>

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("ah/us/sign/1.0/")
    fun setSign(@FieldMap bean: Map<String, String>): Observable<SignSuccessResp>

    /**
     * 获取签到记录
     */
    @FormUrlEncoded
    @POST("ah/bds/loadLearningStatistics/1.0/")
    fun studentSignRecord(@FieldMap bean: Map<String, String>): Observable<SignRecordInfoResp>

    /**
     * 做题记录
     */
    @FormUrlEncoded
    @POST("ah/bds/loadLearningStatistics/1.0/")
    fun studentBrushRecord(@FieldMap bean: Map<String, String>): Observable<BrushRecordResp>

    /**
     * 学习记录
     */
    @FormUrlEncoded
    @POST("ah/erp/studentInfomationLearningRecord/1.0/")
    fun studentStudyRecord(@FieldMap bean: Map<String, String>): Observable<WatchRecordNewResp>

    /**
     * 学生成绩
     */
    @FormUrlEncoded
    @POST("ah/erp/studentInfomationLearningRecord/1.0/")
    fun studentExamRecord(@FieldMap bean: Map<String, String>): Observable<Info1>

    /**
     * 获取商品详情
     */
    @FormUrlEncoded
    @POST("ah/gs/goodsDetail/1.0/")
    fun getGoodsDetail(@FieldMap bean: Map<String, String>): Observable<GoodsDetailResp>

    /**
     * 获取邮费
     */
    @FormUrlEncoded
    @POST("ah/gs/getJdFreight/1.0/")
    fun getJdFreight(@FieldMap bean: Map<String, String>): Observable<StringInfoResp>

    /**
     * 兑换记录
     */
    @FormUrlEncoded
    @POST("ah/gs/goodsSalesRecords/1.0/")
    fun getExchangeList(@FieldMap bean: Map<String, String>): Observable<ExchangeRecordResp>

    /**
     * One of the ah/gs calls, the group that also serves goods detail, freight, exchange records,
     * goods lists and the region lookups.
     */
    @FormUrlEncoded
    @POST("ah/gs/orderTrackByNo/1.0/")
    fun getLogisticList(@FieldMap bean: Map<String, String>): Observable<LogisticsResp>

    /**
     * Although named for the mall, this call posts to the ah/mkt group, not ah/gs, and parses the
     * reply as OrderDetailResp.
     */
    @FormUrlEncoded
    @POST("ah/mkt/getOrderDetail/1.0/")
    fun getMallOrderDetail(@FieldMap bean: Map<String, String>): Observable<OrderDetailResp>

    /**
     * Lists goods from ah/gs/goodsList; a single item's detail comes from getGoodsDetail, a
     * separate ah/gs call with its own GoodsDetailResp.
     */
    @FormUrlEncoded
    @POST("ah/gs/goodsList/1.0/")
    fun getMallGoodList(@FieldMap bean: Map<String, String>): Observable<GoodsInfoResp>

    /**
     * Pairs with getMallOrderDetail: both live under ah/mkt, the list parsed as MallOrderResp and
     * one order as OrderDetailResp.
     */
    @FormUrlEncoded
    @POST("ah/mkt/getOrderList/1.0/")
    fun getMallOrderList(@FieldMap bean: Map<String, String>): Observable<MallOrderResp>

    /**
     * Posts to ah/bds/getStudyStage/1.0/; the path segment and the method name differ, so search
     * by path when tracing this call on the server side.
     */
    @FormUrlEncoded
    @POST("ah/bds/getStudyStage/1.0/")
    fun getStudentLearnGrade(@FieldMap bean: Map<String, String>): Observable<StudentLearnGradeResp>


    /**
     * Posts to ah/bds/getStudyCalendar/1.0/ and parses the reply as StudentLearnRecordResp.
     */
    @FormUrlEncoded
    @POST("ah/bds/getStudyCalendar/1.0/")
    fun getStudentLearnRecord(@FieldMap bean: Map<String, String>): Observable<StudentLearnRecordResp>

    /**
     * Posts to ah/bds/loadStudyByCourse/1.0/, a different endpoint from the loadLearningStatistics
     * calls around it.
     */
    @FormUrlEncoded
    @POST("ah/bds/loadStudyByCourse/1.0/")
    fun getStudentLearnStatistics(@FieldMap bean: Map<String, String>): Observable<StudentLearnStatisticsResp>

    /**
     * Posts to ah/bds/loadLearningStatistics/1.0/, the path also used by studentSignRecord,
     * studentBrushRecord and getCourseLearningRecord. Four methods read one endpoint into four
     * classes, so whatever tells the replies apart must come from the fields in the map.
     */
    @FormUrlEncoded
    @POST("ah/bds/loadLearningStatistics/1.0/")
    fun getStudyStatisticRank(@FieldMap bean: Map<String, String>): Observable<StudyStatisticRankResp>

    /**获取成绩的分部数据*/
    @FormUrlEncoded
    @POST("ah/erp/studentInformationStatistics/1.0/")
    fun getStudentDetailStatistic(@FieldMap bean: Map<String, String>): Observable<StudentDetailStatisticResp>

    /**
     * 知识点掌握情况-【问题完成进度】
     */
    @POST("ah/erp/getStatisticsByQuestionsType/1.0/")
    fun questionProgress(@QueryMap bean: Map<String, Any>): Observable<QuestionProgressResp>

    /**
     * 填写反馈
     */
    @FormUrlEncoded
    @POST("ah/us/addWorkOrder/1.0/")
    fun creatWorkOrder(@FieldMap bean: Map<String, String>): Observable<IntBodyInfoResp>

    /**
     * 意见反馈详情
     */
    @FormUrlEncoded
    @POST("ah/us/getWorkOrderDetail/1.0/")
    fun getWorkOrderDetail(@FieldMap bean: Map<String, String>): Observable<NewFeedbackDetailResp>

    /**
     * 工单列表
     */
    @FormUrlEncoded
    @POST("ah/us/getWorkOrderInfo/1.0/")
    fun getWorkOrderList(@FieldMap bean: Map<String, String>): Observable<WorkOrderResp>

    /**
     * 题目统计排行
     */
    @POST("ah/erp/getQuestionStatistical/1.0/")
    fun leaderboard(@QueryMap bean: Map<String, Any>): Observable<QuestionStatisticalResp>

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("ah/erp/cancelErpOrder/1.0/")
    fun cancelOrder(@FieldMap bean: Map<String, String>): Observable<BaseInfo.BaseInfoImpl>

    /**赞助商信息*/
    @FormUrlEncoded
    @POST("ah/erp/advertisingList/1.0/")
    fun advertisingList(@FieldMap bean: Map<String, String>): Observable<AdvertisingListResp>

    /**
     * Shares ah/bds/submitJdOrderConfirm/1.0/ with StoreOrderPay2; this variant parses the reply
     * as PayOrderResp, the class paySelectInfo also returns.
     */
    @FormUrlEncoded
    @POST("ah/bds/submitJdOrderConfirm/1.0/")
    fun StoreOrderPay(@FieldMap bean: Map<String, String>): Observable<PayOrderResp>

    /**
     * Same path as StoreOrderPay, but the reply is parsed as AlipayOrderResp, the class also
     * returned by goToPay2 and paySelectInfo2.
     */
    @FormUrlEncoded
    @POST("ah/bds/submitJdOrderConfirm/1.0/")
    fun StoreOrderPay2(@FieldMap bean: Map<String, String>): Observable<AlipayOrderResp>

    /**
     * Writes a fan remark; the remarks are read back through getFanRemark, which posts to
     * ah/erp/getFansRemark/1.0/ and returns HistoryRemarkResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/addFansRemark/1.0/")
    fun addFanRemark(@FieldMap bean: Map<String, String>): Observable<IntBodyInfoResp>

    /**
     * Posts to ah/bds/addStoreOrder/1.0/ and returns AddOrderResp, the only method here that uses
     * that class.
     */
    @FormUrlEncoded
    @POST("ah/bds/addStoreOrder/1.0/")
    fun addStoreOrder(@FieldMap bean: Map<String, String>): Observable<AddOrderResp>

    /**
     * Replies with BaseInfo.BaseInfoImpl, the class shared by verifyCode, feedback, logout and the
     * other plain action calls.
     */
    @FormUrlEncoded
    @POST("ah/erp/changePassword/1.0/")
    fun changePassword(@FieldMap bean: Map<String, String>): Observable<BaseInfo.BaseInfoImpl>

    /**
     * Form-encoded erp call returning IntBodyInfoResp; details of a claim are fetched separately
     * through getClaimDetail.
     */
    @FormUrlEncoded
    @POST("ah/erp/orderClaim/1.0/")
    fun claimOrder(@FieldMap bean: Map<String, String>): Observable<IntBodyInfoResp>

    /**
     * Posts to ah/erp/compareTime/1.0/ and replies with BaseInfo.BaseInfoImpl, like the other
     * plain action calls.
     */
    @FormUrlEncoded
    @POST("ah/erp/compareTime/1.0/")
    fun compareTime(@FieldMap bean: Map<String, String>): Observable<BaseInfo.BaseInfoImpl>

    /**
     * Posts to ah/erp/dailyCourseSchedule/1.0/; the reply class CourseScheduleDaily is used
     * nowhere else here.
     */
    @FormUrlEncoded
    @POST("ah/erp/dailyCourseSchedule/1.0/")
    fun courseDaily(@FieldMap bean: Map<String, String>): Observable<CourseScheduleDaily>

    /**
     * Part of the ah/us work-order set with addWorkOrder, getWorkOrderDetail, getWorkOrderInfo,
     * updateWorkOrder and resolveWorkOrder; this one posts to addWorkOrderDetail.
     */
    @FormUrlEncoded
    @POST("ah/us/addWorkOrderDetail/1.0/")
    fun creatWorkOrderDetail(@FieldMap bean: Map<String, String>): Observable<IntBodyInfoResp>

    /**
     * Posts to ah/us/completeInfo/1.0/, which differs from editSaveCustomer's
     * ah/erp/updateCustomerBasicInformation path.
     */
    @FormUrlEncoded
    @POST("ah/us/completeInfo/1.0/")
    fun editInfo(@FieldMap bean: Map<String, String>): Observable<BaseInfo.BaseInfoImpl>

    /**
     * Posts to ah/erp/videoShareLink/1.0/ and parses MyShareListResp2, while getShareList and
     * getForwardListInfo both use MyShareListResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/videoShareLink/1.0/")
    fun editShareLink(@FieldMap bean: Map<String, String>): Observable<MyShareListResp2>

    /**
     * This method owns the path ah/us/updateWorkOrder/1.0/; the method named updateWorkOrder posts
     * to ah/us/comment/1.0/ instead, so match calls by path, not by name.
     */
    @FormUrlEncoded
    @POST("ah/us/updateWorkOrder/1.0/")
    fun evaluateWorkOrder(@FieldMap bean: Map<String, String>): Observable<IntBodyInfoResp>

    /**
     * The only call in the ah/ats group, parsed as AccountDetailResp.
     */
    @FormUrlEncoded
    @POST("ah/ats/accountDetail/1.0/")
    fun getAccountDetail(@FieldMap bean: Map<String, String>): Observable<AccountDetailResp>

    /**
     * Returns BaiJiaYunInfo, the same class saveShoppingMallAddress declares for its
     * ah/us/editAddress reply.
     */
    @FormUrlEncoded
    @POST("ah/erp/getBaijiaYunConfig/1.0/")
    fun getBJYFromType(@FieldMap bean: Map<String, String>): Observable<BaiJiaYunInfo>

    /**
     * Posts to ah/erp/getBirthdayStudentList/1.0/ and parses BirthdayInfoResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/getBirthdayStudentList/1.0/")
    fun getBirthdayInfo(@FieldMap bean: Map<String, String>): Observable<BirthdayInfoResp>

    /**
     * Posts to the generic ah/erp/loadDict/1.0/ path but parses CallTeacherInfoResp, so the fields
     * sent decide which dictionary comes back.
     */
    @FormUrlEncoded
    @POST("ah/erp/loadDict/1.0/")
    fun getCallTeacherInfo(@FieldMap bean: Map<String, String>): Observable<CallTeacherInfoResp>

    /**
     * Posts to ah/erp/getCampusList/1.0/; its reply class SchoolDataListResp is separate from
     * OrderSchoolListResp used by getOrderSchoolList.
     */
    @FormUrlEncoded
    @POST("ah/erp/getCampusList/1.0/")
    fun getCampusList(@FieldMap bean: Map<String, String>): Observable<SchoolDataListResp>

    /**
     * Reads one claim from ah/erp/claimDetail/1.0/; the claim itself is made through claimOrder.
     */
    @FormUrlEncoded
    @POST("ah/erp/claimDetail/1.0/")
    fun getClaimDetail(@FieldMap bean: Map<String, String>): Observable<ClaimDetailResp>

    /**
     * Posts to ah/erp/shareRankList/1.0/ and parses ClassRankInfoResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/shareRankList/1.0/")
    fun getClassRankInfo(@FieldMap bean: Map<String, String>): Observable<ClassRankInfoResp>

    /**
     * Reads circle comments from ah/mkt/getCircleComment/1.0/; new ones are posted by addComment
     * to ah/mkt/addCircleComment/1.0/.
     */
    @FormUrlEncoded
    @POST("ah/mkt/getCircleComment/1.0/")
    fun getCommentList(@FieldMap bean: Map<String, String>): Observable<CommentResp>

    /**
     * Posts to ah/erp/getAllCourseList/1.0/, not to ah/erp/getAllCourse/1.0/ which loadSubjects
     * uses, and the two return different classes.
     */
    @FormUrlEncoded
    @POST("ah/erp/getAllCourseList/1.0/")
    fun getCourse(@FieldMap bean: Map<String, String>): Observable<CourseCalandResp>

    /**
     * Posts to the h5CourseClassDetail path, separate from loadCourseClassDetail's ah/bds path,
     * and parses PBRoomCourseInfoNewResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/h5CourseClassDetail/1.0/")
    fun getCourseInfoByNoLogin(@FieldMap bean: Map<String, String>): Observable<PBRoomCourseInfoNewResp>

    /**
     * Fourth method on ah/bds/loadLearningStatistics/1.0/, parsing the reply as
     * StudyStatisticCourseResp2.
     */
    @FormUrlEncoded
    @POST("ah/bds/loadLearningStatistics/1.0/")
    fun getCourseLearningRecord(@FieldMap bean: Map<String, String>): Observable<StudyStatisticCourseResp2>

    /**
     * Creates an erp order and replies with BaseInfo.BaseInfoImpl; cancelOrder posts to the
     * matching ah/erp/cancelErpOrder/1.0/.
     */
    @FormUrlEncoded
    @POST("ah/erp/createErpOrder/1.0/")
    fun getCreatOrder(@FieldMap bean: Map<String, String>): Observable<BaseInfo.BaseInfoImpl>

    /**
     * Posts to ah/erp/selectAllValueDepartName/1.0/ and parses DepartNameResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/selectAllValueDepartName/1.0/")
    fun getDepartName(@FieldMap bean: Map<String, String>): Observable<DepartNameResp>

    /**
     * Exercise log from ah/erp; the matching report comes from getDoExerciseReport, each with its
     * own reply class.
     */
    @FormUrlEncoded
    @POST("ah/erp/getDoExerciseLog/1.0/")
    fun getDoExerciseLog(@FieldMap bean: Map<String, String>): Observable<DoExerciseLogResp>

    /**
     * Exercise report counterpart of getDoExerciseLog, parsed as DoExerciseReportResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/getDoExerciseReport/1.0/")
    fun getDoExerciseReport(@FieldMap bean: Map<String, String>): Observable<DoExerciseReportResp>

    /**
     * Posts to ah/erp/getNoteAndDurationDict/1.0/ and parses the reply as DicInfo.
     */
    @FormUrlEncoded
    @POST("ah/erp/getNoteAndDurationDict/1.0/")
    fun getErpInfo(@FieldMap bean: Map<String, String>): Observable<DicInfo>

    /**
     * One of three course-evaluation reads with the list and question calls below; answers are
     * submitted through submitEvaluate to ah/erp/courseEvaluation/1.0/.
     */
    @FormUrlEncoded
    @POST("ah/erp/courseEvaluationDetail/1.0/")
    fun getEvaluateDetailList(@FieldMap bean: Map<String, String>): Observable<MyEvaluateDetailResp>

    /**
     * Lists course evaluations from ah/erp/getCourseEvaluationList/1.0/ as MyEvaluateListResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/getCourseEvaluationList/1.0/")
    fun getEvaluateList(@FieldMap bean: Map<String, String>): Observable<MyEvaluateListResp>

    /**
     * Loads evaluation questions as EvaluateQuestionResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/getCourseEvaluationQuestion/1.0/")
    fun getEvaluateQuestion(@FieldMap bean: Map<String, String>): Observable<EvaluateQuestionResp>

    /**
     * Shares ah/common/getDictList/1.0/ with getWorkOrderType; this one parses
     * FeedbackEvaluateResp, the other ProblemTypeResp, so the map's fields select which list is
     * returned.
     */
    @FormUrlEncoded
    @POST("ah/common/getDictList/1.0/")
    fun getEvaluateWorkOrder(@FieldMap bean: Map<String, String>): Observable<FeedbackEvaluateResp>

    /**
     * Reads remarks written through addFanRemark and parses them as HistoryRemarkResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/getFansRemark/1.0/")
    fun getFanRemark(@FieldMap bean: Map<String, String>): Observable<HistoryRemarkResp>

    /**
     * Returns MyShareListResp, the same class as getShareList, though it posts to
     * ah/erp/getForwardList/1.0/.
     */
    @FormUrlEncoded
    @POST("ah/erp/getForwardList/1.0/")
    fun getForwardListInfo(@FieldMap bean: Map<String, String>): Observable<MyShareListResp>

    /**
     * Posts to ah/erp/loadHotProduct/1.0/; getProductListByParams uses a different path and class.
     */
    @FormUrlEncoded
    @POST("ah/erp/loadHotProduct/1.0/")
    fun getHotProduct(@FieldMap bean: Map<String, String>): Observable<HotProductResp>

    /**
     * Returns BooleanBodyResp like isDataCompleted, not the BooleanBodyInfoResp used by
     * checkIsHaveIdentityNum.
     */
    @FormUrlEncoded
    @POST("ah/us/isSign/1.0/")
    fun getIsSign(@FieldMap bean: Map<String, String>): Observable<BooleanBodyResp>

    /**
     * The four ah/gs region lookups (province, city, county, town) all return ProvinceInfo, so one
     * class parses every level.
     */
    @FormUrlEncoded
    @POST("ah/gs/getJDCity/1.0/")
    fun getJDCity(@FieldMap bean: Map<String, String>): Observable<ProvinceInfo>

    /**
     * County level of the region lookups; posts to ah/gs/getJDCounty/1.0/ and returns
     * ProvinceInfo.
     */
    @FormUrlEncoded
    @POST("ah/gs/getJDCounty/1.0/")
    fun getJDCityCounty(@FieldMap bean: Map<String, String>): Observable<ProvinceInfo>

    /**
     * Town level; the method says Street while the path says getJDTown.
     */
    @FormUrlEncoded
    @POST("ah/gs/getJDTown/1.0/")
    fun getJDCityStreet(@FieldMap bean: Map<String, String>): Observable<ProvinceInfo>

    /**
     * Province level; same ProvinceInfo reply as the other three.
     */
    @FormUrlEncoded
    @POST("ah/gs/getJDProvince/1.0/")
    fun getJDProvince(@FieldMap bean: Map<String, String>): Observable<ProvinceInfo>

    /**
     * Posts to ah/mkt/stdLearnInfo/1.0/, which has the same last segment as getMajorList's
     * ah/bds/stdLearnInfo/1.0/ but sits in a different group and returns StudyDataNewResp.
     */
    @FormUrlEncoded
    @POST("ah/mkt/stdLearnInfo/1.0/")
    fun getMajorAndSchoolList(@FieldMap bean: Map<String, String>): Observable<StudyDataNewResp>

    /**
     * Uses the spelling marjorsList in both the path and the reply class OrderMarjorListResp; keep
     * it as is when matching.
     */
    @FormUrlEncoded
    @POST("ah/erp/marjorsList/1.0/")
    fun getOrderMarjorsList(@FieldMap bean: Map<String, String>): Observable<OrderMarjorListResp>

    /**
     * Posts to ah/erp/getOrderPeriodList/1.0/, which differs from calculateOrder's
     * ah/erp/getPaymentPeriod/1.0/.
     */
    @FormUrlEncoded
    @POST("ah/erp/getOrderPeriodList/1.0/")
    fun getOrderPeriodList(@FieldMap bean: Map<String, String>): Observable<OrderPeriodResp>

    /**
     * Posts to ah/erp/schoolList/1.0/ and parses OrderSchoolListResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/schoolList/1.0/")
    fun getOrderSchoolList(@FieldMap bean: Map<String, String>): Observable<OrderSchoolListResp>

    /**
     * Reads the caller's own help count and rank; the full ranking list comes from
     * getRankInfoList.
     */
    @FormUrlEncoded
    @POST("ah/erp/loadMyHelpCountAndRanking/1.0/")
    fun getRankInfo(@FieldMap bean: Map<String, String>): Observable<RankInfoResp>

    /**
     * Posts to ah/erp/loadHelpCountList/1.0/ and parses HelpRankInfoListResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/loadHelpCountList/1.0/")
    fun getRankInfoList(@FieldMap bean: Map<String, String>): Observable<HelpRankInfoListResp>

    /**
     * Posts to ah/erp/getReportDetail/1.0/ and parses ReportDetailResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/getReportDetail/1.0/")
    fun getReportDetail(@FieldMap bean: Map<String, String>): Observable<ReportDetailResp>

    /**
     * Posts to ah/mkt/searchTips/1.0/, while the method named searchTips posts to
     * ah/mkt/searchResult/1.0/; the names are crossed relative to the paths.
     */
    @FormUrlEncoded
    @POST("ah/mkt/searchTips/1.0/")
    fun getSearchTips(@FieldMap bean: Map<String, String>): Observable<StringListIndoResp>

    /**
     * Posts to ah/bds/loadServiceTeacher/1.0/ and parses ServicePersonResp.
     */
    @FormUrlEncoded
    @POST("ah/bds/loadServiceTeacher/1.0/")
    fun getServicePersonlList(@FieldMap bean: Map<String, String>): Observable<ServicePersonResp>

    /**
     * Posts to ah/erp/getShareStatistical/1.0/ and parses ShareStatisticsResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/getShareStatistical/1.0/")
    fun getShareInfo(@FieldMap bean: Map<String, String>): Observable<ShareStatisticsResp>

    /**
     * Parses SchoolInfoResp like getSchoolInfo, though it posts to ah/erp/forwardShareLink/1.0/.
     */
    @FormUrlEncoded
    @POST("ah/erp/forwardShareLink/1.0/")
    fun getShareLinkInfo(@FieldMap bean: Map<String, String>): Observable<SchoolInfoResp>

    /**
     * Shares MyShareListResp with getForwardListInfo.
     */
    @FormUrlEncoded
    @POST("ah/erp/shareLinkList/1.0/")
    fun getShareList(@FieldMap bean: Map<String, String>): Observable<MyShareListResp>

    /**
     * Posts to ah/us/createSignContractByLearnId/1.0/; the signing status is read separately
     * through getSignInfo.
     */
    @FormUrlEncoded
    @POST("ah/us/createSignContractByLearnId/1.0/")
    fun getSignUrl(@FieldMap bean: Map<String, String>): Observable<CreatSignUrlResp>

    /**
     * Posts to ah/erp/getRecruitCount/1.0/ and parses StudentCountResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/getRecruitCount/1.0/")
    fun getStudentCount(@FieldMap bean: Map<String, String>): Observable<StudentCountResp>

    /**
     * Posts to ah/erp/getMiscellaneousFeeAndPaymentType/1.0/ and parses OrderStudyFeeResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/getMiscellaneousFeeAndPaymentType/1.0/")
    fun getStudyFeeList(@FieldMap bean: Map<String, String>): Observable<OrderStudyFeeResp>

    /**
     * Posts to ah/bds/loadTeacherInfo/1.0/ and parses PBRoomTeacherResp.
     */
    @FormUrlEncoded
    @POST("ah/bds/loadTeacherInfo/1.0/")
    fun getTeacherInfo(@FieldMap bean: Map<String, String>): Observable<PBRoomTeacherResp>

    /**
     * Posts to ah/us/userHome/1.0/ and parses AiBiCountInfo.
     */
    @FormUrlEncoded
    @POST("ah/us/userHome/1.0/")
    fun getUserHome(@FieldMap bean: Map<String, String>): Observable<AiBiCountInfo>

    /**
     * Second method on ah/common/getDictList/1.0/, parsing ProblemTypeResp.
     */
    @FormUrlEncoded
    @POST("ah/common/getDictList/1.0/")
    fun getWorkOrderType(@FieldMap bean: Map<String, String>): Observable<ProblemTypeResp>

    /**
     * First of three methods on ah/erp/pay/1.0/. They differ only in reply class (PayOrderResp2,
     * AlipayOrderResp, PayOrderResp3), so the caller picks the method whose class fits the reply
     * its request fields produce.
     */
    @FormUrlEncoded
    @POST("ah/erp/pay/1.0/")
    fun goToPay(@FieldMap bean: Map<String, String>): Observable<PayOrderResp2>

    /**
     * Pay variant parsed as AlipayOrderResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/pay/1.0/")
    fun goToPay2(@FieldMap bean: Map<String, String>): Observable<AlipayOrderResp>

    /**
     * Pay variant parsed as PayOrderResp3.
     */
    @FormUrlEncoded
    @POST("ah/erp/pay/1.0/")
    fun goToPayForAli(@FieldMap bean: Map<String, String>): Observable<PayOrderResp3>

    /**
     * Shares ah/bds/getCourceResource/1.0/ with loadResource; this one parses MaterialBody2, the
     * other CourseFilesResp2.
     */
    @FormUrlEncoded
    @POST("ah/bds/getCourceResource/1.0/")
    fun loadMaterialDetail(@FieldMap bean: Map<String, String>): Observable<MaterialBody2>

    /**
     * The only call in the ah/bg group; the reply is read as StringInfoResp.
     */
    @FormUrlEncoded
    @POST("ah/bg/getBgProductUrl/1.0/")
    fun loadMustCourseUrl(@FieldMap bean: Map<String, String>): Observable<StringInfoResp>

    /**
     * Posts to ah/bds/studentSerials/1.0/ and parses PayInfoListResp.
     */
    @FormUrlEncoded
    @POST("ah/bds/studentSerials/1.0/")
    fun loadPayOrderInfo(@FieldMap bean: Map<String, String>): Observable<PayInfoListResp>

    /**
     * Ranking counterpart of getStudyPlayground, which posts to
     * ah/erp/loadProductStudySquareList/1.0/.
     */
    @FormUrlEncoded
    @POST("ah/erp/loadProductStudySquareRanking/1.0/")
    fun loadProductStudySquareRanking(@FieldMap bean: Map<String, String>): Observable<LoadProductStudySquareRankingResp>

    /**
     * Same path as loadMaterialDetail, parsed as CourseFilesResp2.
     */
    @FormUrlEncoded
    @POST("ah/bds/getCourceResource/1.0/")
    fun loadResource(@FieldMap bean: Map<String, String>): Observable<CourseFilesResp2>

    /**
     * Posts to ah/erp/getAllCourse/1.0/, not getCourse's getAllCourseList path.
     */
    @FormUrlEncoded
    @POST("ah/erp/getAllCourse/1.0/")
    fun loadSubjects(@FieldMap bean: Map<String, String>): Observable<MajorSubjectsResp>

    /**
     * Posts to ah/us/matchingMobile/1.0/ and parses PhoneMatchResp.
     */
    @FormUrlEncoded
    @POST("ah/us/matchingMobile/1.0/")
    fun matchingMobile(@FieldMap bean: Map<String, String>): Observable<PhoneMatchResp>

    /**
     * Same path and Map<String, Any> form as paySelectInfo, but the reply is parsed as
     * AlipayOrderResp instead of PayOrderResp. Any values are sent as their toString() text.
     */
    @FormUrlEncoded
    @POST("ah/bds/stdPayTuition/1.0/")
    fun paySelectInfo2(@FieldMap bean: Map<String, Any>): Observable<AlipayOrderResp>

    /**
     * Posts to ah/bds/saveStudentRecords/1.0/, a separate endpoint from makeStatisticsSchedule's
     * ah/bds/recordStudy/1.0/.
     */
    @FormUrlEncoded
    @POST("ah/bds/saveStudentRecords/1.0/")
    fun postCourseStudyRecord(@FieldMap bean: Map<String, String>): Observable<BaseInfo<String>>

    /**
     * Posts to ah/erp/queryDataByProduct/1.0/ and parses MajorMaterialResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/queryDataByProduct/1.0/")
    fun queryDataByProduct(@FieldMap bean: Map<String, String>): Observable<MajorMaterialResp>

    /**
     * Query-string call like questionChapterInfo, but on ah/bds/loadQuestionChapterByCourse/1.0/
     * rather than the ah/erp path, returning ChapterNewResp.
     */
    @POST("ah/bds/loadQuestionChapterByCourse/1.0/")
    fun questionChapterDetailInfo(@QueryMap bean: Map<String, Any>): Observable<ChapterNewResp>

    /**
     * Work-order call that replies with IntBodyInfoResp like the other work-order writes.
     */
    @FormUrlEncoded
    @POST("ah/us/resolveWorkOrder/1.0/")
    fun resolveWorkOrder(@FieldMap bean: Map<String, String>): Observable<IntBodyInfoResp>

    /**
     * Posts to ah/us/myFans/1.0/ and parses MyFanListResp.
     */
    @FormUrlEncoded
    @POST("ah/us/myFans/1.0/")
    fun searchFanList(@FieldMap bean: Map<String, String>): Observable<MyFanListResp>

    /**
     * Posts to ah/mkt/searchResult/1.0/ and parses SearchResultResp.
     */
    @FormUrlEncoded
    @POST("ah/mkt/searchResult/1.0/")
    fun searchTips(@FieldMap bean: Map<String, String>): Observable<SearchResultResp>

    @POST("ah/erp/selectCustomerBasicInformationTwo/1.0/")
    fun selectCustomerBasicInformation(): Observable<CustomerInfoResp>

    /**
     * Posts to ah/bds/refreshScore/1.0/ and replies with BaseInfo<String>.
     */
    @FormUrlEncoded
    @POST("ah/bds/refreshScore/1.0/")
    fun setRefreshScore(@FieldMap bean: Map<String, String>): Observable<BaseInfo<String>>

    /**
     * Posts to ah/bds/courseCpSignByFace/1.0/ and reads the reply as StringInfoResp.
     */
    @FormUrlEncoded
    @POST("ah/bds/courseCpSignByFace/1.0/")
    fun signUpFromFace(@FieldMap bean: Map<String, String>): Observable<StringInfoResp>

    /**
     * Posts to ah/bds/loadStudentCourseDetail/1.0/ and parses WatchRecord2.
     */
    @FormUrlEncoded
    @POST("ah/bds/loadStudentCourseDetail/1.0/")
    fun studyStatisticCourseDetail(@FieldMap bean: Map<String, String>): Observable<WatchRecord2>

    /**
     * Takes Map<String, Any>, so non-string answers are sent as their toString() text; the
     * questions come from questionDetail.
     */
    @FormUrlEncoded
    @POST("ah/bds/submitQuestion/1.0/")
    fun submitAnswer(@FieldMap bean: Map<String, Any>): Observable<StringInfoResp>

    /**
     * Posts to ah/erp/courseEvaluation/1.0/ and replies with IntBodyInfoResp.
     */
    @FormUrlEncoded
    @POST("ah/erp/courseEvaluation/1.0/")
    fun submitEvaluate(@FieldMap bean: Map<String, String>): Observable<IntBodyInfoResp>

    /**
     * The only multipart call: each MultipartBody.Part in the list becomes one part of the body,
     * so the caller builds the parts, file bytes included. Unlike every other path it has no
     * "/1.0/" version segment.
     */
    @Multipart
    @POST("ah/uploadFileNewByRoute")
    fun uploadNewCertificate(@Part parts: List<MultipartBody.Part>): Observable<UploadImgResp>

    /**
     * Lets callers reach the base URL as HttpService.BASE_URL without importing Constant.
     */
    companion object {
        // A val set when the companion is first initialized, so it keeps the value
        // Constant.BASE_URL had at that moment.
        val BASE_URL = Constant.BASE_URL
    }


}
