/*
 * Declares an empty courses view and a presenter that only stores and returns a non-null
 * MyCoursesAdapter.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.MyCoursesAdapter
import cn.dranerex.school.base.BaseContract

/**
 * Des : 我的课程
 **/
interface MyCoursesContract {
    interface View:BaseContract.BaseView{

    }

    interface Presenter:BaseContract.BasePresenter<View>{
        fun getMyCoursesAdapter(): MyCoursesAdapter
        fun setMyCoursesAdapter(myCoursesAdapter: MyCoursesAdapter)
    }
}
