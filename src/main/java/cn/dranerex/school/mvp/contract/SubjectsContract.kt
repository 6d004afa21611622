/*
 * Declares a subjects contract in which the presenter loads data by learnId and stdStage, or loads
 * a person term by a nullable learnId.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.CourseListResp

interface SubjectsContract {
    interface View : BaseContract.BaseView {
        /**
         * The list is mutable and nullable, so the view must accept null as well as an empty list.
         */
        fun setNewData(list: MutableList<CourseListResp>?)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun loadData(learnId: String, stdStage: String)
        fun loadPersonTerm(learnId: String?)
    }
}
