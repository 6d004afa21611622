/*
 * Declares the student-list screen contract. The presenter holds a nullable MyStudentListAdapter
 * and binds paging to a RefreshController and a RecyclerView. It runs filtered searches, keyword
 * tips, signed-school lookups and per-order actions. getDataFinish and searchTipsFinish both
 * receive a StudentSearchResp, through separate callbacks.
 */
package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.adapter.MyStudentListAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.CreatSignUrlResp
import cn.dranerex.school.communication.response.SchoolInfoResp
import cn.dranerex.school.communication.response.StudentSearchResp

interface MyStudentContract {

    interface Presenter : BaseContract.BasePresenter<View>{
        /**
         * Nullable, so callers must handle an adapter that has not been set yet.
         */
        fun getAdapter(): MyStudentListAdapter?
        fun setAdapter(adapter: MyStudentListAdapter?)
        fun registerRefresh(refreshController : RefreshController, recyclerView: RecyclerView)
        /**
         * Filters arrive as non-null lists of school ids and test-type ids, plus start-time,
         * end-time and grade strings.
         */
        fun getStudentList(type: String, selectSchoolIds: MutableList<String>, testTypeId: MutableList<String>, startTime: String, endTime: String, grade: String)
        fun searchTips(keys : String)
        fun getSchoolInfo()                                  //获取签约学校

        fun getSignUrl(orderNum: String?)
        /**
         * The view has no matching callback for this, unlike getSignUrl, which has
         * getSignUrlFinish.
         */
        fun cancelOrder(orderNum: String?)
    }

    interface View : BaseContract.BaseView {
        fun getDataFinish(model: StudentSearchResp)
        fun searchTipsFinish(data: StudentSearchResp)
        fun getSchoolInfoFinish(model: SchoolInfoResp)       //获取签约学校列表

        fun getSignUrlFinish(model: CreatSignUrlResp?)
    }
}
