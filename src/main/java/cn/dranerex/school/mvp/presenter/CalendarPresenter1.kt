/*
 * Loads the data of the course calendar screen and hands each result to the view. Every call goes
 * through request, which passes the call to AppRequest.requestApi and registers the returned
 * subscription with addSubscribe. getCourseListByDateForNew saves its arguments in lastQuery so a
 * pull refresh can repeat them, and previewResource saves the learnId that getToken later sends. A
 * video download therefore works as previewResource, then registCache, then getToken, with the
 * token request using the learnId of the last opened resource list. Responses that may carry their
 * data either in body or at top level are read as body ?: model.
 */
package cn.dranerex.school.mvp.presenter

import android.content.Context

import cn.dranerex.school.adapter.CalendarAdapter
import cn.dranerex.school.adapter.SubjectLableAdapter
import cn.dranerex.school.adapter.SubjectTaskAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.AppRequest
import cn.dranerex.school.communication.HttpService
import cn.dranerex.school.communication.response.CalendarDataResp2
import cn.dranerex.school.communication.response.Course
import cn.dranerex.school.communication.response.CourseCalandResp
import cn.dranerex.school.communication.response.CourseClassDetailResp2
import cn.dranerex.school.communication.response.CourseFilesResp2
import cn.dranerex.school.communication.response.CourseListByDateResp
import cn.dranerex.school.communication.response.MajorSubjectsResp
import cn.dranerex.school.communication.response.Schedule3
import cn.dranerex.school.mvp.contract.CalendarContract

import com.galvebex.baselibrary.utils.TimeUtils

import io.reactivex.Observable

/**
 * 课程日历: the month's classes by day (loadCourseCalendar), a class's resources and their
 * download, the course and major lists.
 */
class CalendarPresenter1 : RxPresenter<CalendarContract.View>(), CalendarContract.Presenter {

    /**
     * The view reads these adapters through the contract.
     */
    override var adapter: CalendarAdapter = CalendarAdapter()
    override var subjectLableAdapter: SubjectLableAdapter = SubjectLableAdapter()
    override var subjectTaskAdapter: SubjectTaskAdapter = SubjectTaskAdapter()

    /** The learnId of the last resource list, which the video token request needs. */
    private var learnId = ""

    /** The last calendar query, repeated by a pull refresh. */
    private var lastQuery: Triple<String, String, String>? = null
    /**
     * Null until registerRefresh runs, so the finishRefresh calls before that do nothing.
     */
    private var refreshController: RefreshController? = null

    private fun <T> request(call: (HttpService?) -> Observable<T>?, observer: ObserverImp<T>) {
        AppRequest.requestApi(call, observer)?.let { addSubscribe(it) }
    }

    /**
     * A refresh event with true repeats the last calendar query; otherwise the refresh is finished
     * at once with the event's value, e.g. a pull before the first load (lastQuery null) ends
     * immediately with true.
     */
    override fun registerRefresh(context: Context, refreshController: RefreshController) {
        this.refreshController = refreshController
        refreshController.setRefreshEvent {
            val query = lastQuery
            if (it && query != null) {
                getCourseListByDateForNew(query.first, query.second, query.third)
            } else {
                refreshController.finishRefresh(it)
            }
        }
    }

    /**
     * The query is saved before the request, so a refresh repeats it even if this request fails.
     * majorId is sent under the key "learnId".
     */
    override fun getCourseListByDateForNew(queryDate: String, majorId: String, stdStage: String) {
        lastQuery = Triple(queryDate, majorId, stdStage)
        request({
            it?.getCourseListByDateForNew(makeCustomerIdMap("queryDate" to queryDate, "learnId" to majorId, "stdStage" to stdStage))
        }, object : ObserverImp<CalendarDataResp2>() {
            override fun doNext(model: CalendarDataResp2) {
                // The refresh indicator is finished on both outcomes, with true on success and
                // false on error.
                refreshController?.finishRefresh(true)
                mView?.setNewData(model)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                refreshController?.finishRefresh(false)
                mView?.showError(errMsg)
            }
        })
    }

    /** The classes of a date for one major and course, as schedule rows. */
    override fun getCourseListByDate(queryDate: String, majorId: String, courseId: String) {
        request({
            it?.getCourseListByDate(makeCustomerIdMap("queryDate" to queryDate, "majorId" to majorId, "courseId" to courseId))
        }, object : ObserverImp<CourseListByDateResp>() {
            override fun doNext(model: CourseListByDateResp) {
                // Each Course is turned into a Schedule3 row by toSchedule.
                mView?.setListData((model.body ?: model).courseList.map { toSchedule(it) }.toMutableList())
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
        })
    }

    /**
     * Fills Schedule3 by position: the ids are parsed with toLong, which throws on non-numeric
     * text, the date field keeps the first ten characters (the yyyy-MM-dd part of "yyyy-MM-dd
     * HH:mm:ss"), start and end become millis with that pattern, and fields Course has no value
     * for are empty strings.
     */
    private fun toSchedule(course: Course): Schedule3 = Schedule3(
            course.liveLessonAccessCode, "", "", course.courseId.toLong(), course.courseName, course.lessonAddress,
            course.classStartTime.take(10), course.courseScheduleId.toLong(), course.courseName,
            TimeUtils.dateMillisFromString(course.classEndTime, "yyyy-MM-dd HH:mm:ss"), course.attendFlag,
            course.liveRoomId, "", course.playBackStatus, course.playBackVideoId, "", course.coursewareSize,
            TimeUtils.dateMillisFromString(course.classStartTime, "yyyy-MM-dd HH:mm:ss"), "", course.teachingMethod,
            course.lecturerName, "", "", "")

    /**
     * isfirst is only passed through to the view.
     */
    override fun getCourse(date: String, isfirst: Boolean) {
        request({ it?.getCourse(makeCustomerIdMap("date" to date)) }, object : ObserverImp<CourseCalandResp>() {
            override fun doNext(model: CourseCalandResp) {
                mView?.setNewCousrData(model.body ?: model, isfirst)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
        })
    }

    override fun getCourseMajor() {
        // Only the common customer id map is sent.
        request({ it?.loadSubjects(makeCustomerIdMap()) }, object : ObserverImp<MajorSubjectsResp>() {
            override fun doNext(model: MajorSubjectsResp) {
                mView?.getCoursefinish(model.body ?: model)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
        })
    }

    /** The class's files and videos, for the download panel. */
    override fun previewResource(learnId: String, item: Schedule3) {
        // Stored for getToken, which has no learnId parameter of its own.
        this.learnId = learnId
        // The loading indicator is dismissed on both success and error.
        mView?.showLoading()
        request({
            it?.loadResource(makeCustomerIdMap("cpId" to "${item.cpId}", "learnId" to learnId))
        }, object : ObserverImp<CourseFilesResp2>() {
            override fun doNext(model: CourseFilesResp2) {
                mView?.disMissLoading()
                // A null body opens the panel with an empty list.
                mView?.popupResourcePanel(ArrayList(model.body ?: emptyList()))
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.disMissLoading()
                mView?.showError(errMsg)
            }
        })
    }

    /** A video needs the class's player token first; a file downloads at once. */
    override fun registCache(data: CourseFilesResp2, position: Int) {
        // isCourseVideo "1" marks a video; anything else is treated as a file.
        if (data.isCourseVideo == "1") getToken(data) else mView?.cacheFile(data, position)
    }

    /** The token comes with the detail of the class the video belongs to. */
    override fun getToken(data: CourseFilesResp2) {
        // cpId comes from the file's scheduleId and learnId from the last previewResource, which
        // is "" if none has run yet.
        request({
            it?.loadCourseClassDetail(makeCustomerIdMap("cpId" to "${data.scheduleId}", "learnId" to learnId))
        }, object : ObserverImp<CourseClassDetailResp2>() {
            override fun doNext(model: CourseClassDetailResp2) {
                mView?.videoCache(data, (model.body ?: model).courseInfo.token)
            }

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }
        })
    }
}
