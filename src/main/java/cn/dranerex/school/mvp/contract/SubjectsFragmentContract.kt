/*
 * Declares a presenter that loads subjects and loads a must-course URL for a learnId and courseId;
 * the view's only callback takes a non-null url String.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract

interface SubjectsFragmentContract {
    interface View : BaseContract.BaseView {
        fun toMustCourseWeb(url: String)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun loadSubjects()

        fun loadMustCourseUrl(learnId: String, courseId: String)
    }
}
