/*
 * Declares the schedule contract: the Presenter loads schedules into a ScheduleAdapter under a
 * RefreshController, loads resources and class details for a learnId, and handles caching and
 * tokens for CourseFilesResp2 items. The View shows a resource panel, caches videos and files, and
 * refreshes the schedule status.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.ScheduleAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.CourseFilesResp2
import cn.dranerex.school.communication.response.CourseInfo
import cn.dranerex.school.communication.response.ScheduleBodyNew

interface CurriculumScheduleContract {
    interface View : BaseContract.BaseView {
        fun videoCache(data: CourseFilesResp2, token: String)
        fun cacheFile(itemData: CourseFilesResp2, position: Int)
        fun popupResourcePanel(courseScheduleData: List<CourseFilesResp2>)
        fun loadCourseClassDetailFinish(data: CourseInfo?)
        fun scheduleStatusRefresh(model: List<ScheduleBodyNew>?)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun loadSchedule()
        fun registController(refreshController: RefreshController)
        fun setAdapter(adapter: ScheduleAdapter)
        fun getAdapter(): ScheduleAdapter
        fun loadResource(item: ScheduleBodyNew, learnId: String)
        fun loadCourseClassDetail(cpId: String, learnId: String)
        /**
         * Takes the same CourseFilesResp2 and position pair as the View's cacheFile.
         */
        fun registCache(data: CourseFilesResp2, position: Int)
        /**
         * The View's videoCache takes a CourseFilesResp2 along with a String token, the same item
         * type this call takes.
         */
        fun getToken(data: CourseFilesResp2)
        /**
         * Returns its result only through the Boolean callback, not through the View.
         */
        fun compareTime(courseScheduleId: Long, function: (flag: Boolean) -> Unit)

    }
}
