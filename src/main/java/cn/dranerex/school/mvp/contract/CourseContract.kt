/*
 * Declares the course statistics contract: the Presenter holds a StudyStatisticCourseAdapter,
 * binds a RefreshController to a RecyclerView, loads the course list by order number and course
 * id, and fetches the details of single items.
 */
package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.adapter.StudyStatisticCourseAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.WatchRecord2

interface CourseContract {
    interface View:BaseContract.BaseView{
        fun getItemCourseDetailFinish(pos: Int, data: WatchRecord2)
    }

    interface Presenter:BaseContract.BasePresenter<View>{
        fun getCourseList(orderNum: String, courseId: String)
        /**
         * Both this call and the View's getItemCourseDetailFinish carry a pos, so a WatchRecord2
         * can be tied to a list position.
         */
        fun getItemCourseDetail(pos: Int, courseId: String, learnId: String)
        fun setAdapter(adapter: StudyStatisticCourseAdapter?)
        fun getAdapter(): StudyStatisticCourseAdapter
        fun registerRefresh(refreshController: RefreshController, recyclerView: RecyclerView)
    }

}
