/*
 * Splits the calendar screen into a view that takes typed response models and a presenter that
 * takes dates, major and course ids, study stages and resource items. The presenter exposes three
 * adapters as var properties, so anything holding the presenter can replace them.
 */
package cn.dranerex.school.mvp.contract

import android.content.Context

import cn.dranerex.school.adapter.CalendarAdapter
import cn.dranerex.school.adapter.SubjectLableAdapter
import cn.dranerex.school.adapter.SubjectTaskAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.CalendarDataResp2
import cn.dranerex.school.communication.response.CourseCalandResp
import cn.dranerex.school.communication.response.CourseFilesResp2
import cn.dranerex.school.communication.response.CourseResp
import cn.dranerex.school.communication.response.MajorSubjectsResp
import cn.dranerex.school.communication.response.Schedule3

interface CalendarContract {
    interface View : BaseContract.BaseView {

        fun setListData(courseList: MutableList<Schedule3>)

        /**
         * Overloaded: this one takes a nullable CalendarDataResp2 and the other a non-null
         * CourseResp, so a literal null argument resolves to this one.
         */
        fun setNewData(courseList: CalendarDataResp2?)

        fun setNewData(model: CourseResp)

        fun popupResourcePanel(courseScheduleData: ArrayList<CourseFilesResp2>)

        /**
         * Receives the same CourseFilesResp2 type that getToken takes, paired with a token string.
         */
        fun videoCache(data: CourseFilesResp2, token: String)

        fun cacheFile(itemData: CourseFilesResp2, position: Int)

        fun showPop()

        fun getCoursefinish(model: MajorSubjectsResp)

        /**
         * model is non-null. isfirst is passed through so the view can tell the first load from
         * later ones.
         */
        fun setNewCousrData(model: CourseCalandResp, isfirst: Boolean)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getCourse(date: String, isfirst: Boolean)
        fun getToken(data: CourseFilesResp2)
        fun previewResource(learnId: String, item : Schedule3)
        fun registCache(data: CourseFilesResp2, position: Int)
        var adapter : CalendarAdapter
        fun registerRefresh(context: Context, refreshController: RefreshController)
        /**
         * Both date queries share queryDate and majorId and differ only in the last filter: a
         * course id here, a study stage in getCourseListByDateForNew.
         */
        fun getCourseListByDate(queryDate :String ,majorId : String ,courseId :String)
        fun getCourseListByDateForNew(queryDate :String ,majorId : String ,stdStage :String)
        var subjectLableAdapter: SubjectLableAdapter
        var subjectTaskAdapter: SubjectTaskAdapter
        fun getCourseMajor()
    }
}
