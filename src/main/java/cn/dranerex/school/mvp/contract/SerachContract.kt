/*
 * Declares the View and Presenter pair for search: search results, a hot list, tips for typed keys
 * and course detail. Each of the four Presenter requests has its own View callback, and the
 * Presenter is tied to this View through BasePresenter.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.CourseInfo
import cn.dranerex.school.communication.response.HotPlayListResp
import cn.dranerex.school.communication.response.SearchResultResp
import cn.dranerex.school.communication.response.StringListIndoResp

interface SerachContract {
    interface View : BaseContract.BaseView {
        fun searchTipsFinish(data: SearchResultResp)
        fun getHotPlayListFinish(data: HotPlayListResp)
        /**
         * The keys string comes back alongside the tips data, so the View receives the query with
         * its result.
         */
        fun getSearchTipsFinish(data: StringListIndoResp, keys: String)
        /**
         * CourseInfo is nullable here, so the View must handle a null course.
         */
        fun loadCourseClassDetailFinish(data: CourseInfo?)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun searchTips(keys: String)
        fun getHotPlayList()
        fun getSearchTips(keys: String)
        fun loadCourseClassDetail(cpId:String)

    }
}
