/*
 * Declares the interfaces for a day-based course schedule that uses threetenbp LocalDate. The
 * Presenter owns a CourseAdapter, tracks the selected date, and handles previews, video tokens and
 * caching of CourseFiles items. The View draws headers, per-date dots and a roulette scroll, and
 * starts caches.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.CourseAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.CourseFilesResp
import cn.dranerex.school.communication.response.CourseScheduleDaily
import org.threeten.bp.LocalDate

interface RouletteContract {

    interface View : BaseContract.BaseView {
        fun popupResourcePanel(courseScheduleData: ArrayList<CourseFilesResp.CourseFiles>)
        fun addHeader(dailys: List<CourseScheduleDaily.DailyItem>)
        fun setTimeValue(localDate: LocalDate)
        fun refreshDot(selection: LocalDate, count: Int)
        fun videoCache(data: CourseFilesResp.CourseFiles, token: String)
        fun cacheFile(itemData: CourseFilesResp.CourseFiles, position: Int)
        fun routelleScrollTo(currentLocalDate: LocalDate)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun selectDay(day: Int)
        var adapter: CourseAdapter
        /**
         * The current date is read-only and nullable, so callers must handle the case where none
         * is set yet.
         */
        val currentLocalDate: LocalDate?
        fun setShowDay(localDate: LocalDate)
        fun previewResource(position: Int)
        /** 获取视频的token*/
        fun getToken(data: CourseFilesResp.CourseFiles)
        fun registCache(data: CourseFilesResp.CourseFiles, position: Int)
        fun registerController(refreshController: RefreshController)
        /**
         * The Boolean answer comes through the callback rather than a return value, so it can
         * arrive after compareTime returns.
         */
        fun compareTime(courseScheduleId: Long, function: (Boolean) -> Unit)
    }
}
