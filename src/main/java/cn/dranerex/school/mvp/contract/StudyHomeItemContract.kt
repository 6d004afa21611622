/*
 * Declares a study home item contract whose presenter loads a StudyDataNewResp, recent learning
 * tasks for an Int type, and course info for a cpid and learnId. The view takes each result as
 * nullable and also exposes setTextViewGone and getDataError, which carry no data.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.CourseInfo
import cn.dranerex.school.communication.response.RecentLivingTasksResp2
import cn.dranerex.school.communication.response.StudyDataNewResp

interface StudyHomeItemContract {
    interface View : BaseContract.BaseView {
        fun getDataFinish(model: StudyDataNewResp?)
        /**
         * Passes back an Int type next to the task reply, the same kind of parameter that
         * getRecentLearningTasks takes.
         */
        fun getTaskFinish(model: RecentLivingTasksResp2?, type: Int)
        fun getCourseInfoFinish(data: CourseInfo?)
        fun setTextViewGone()
        fun getDataError()
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getMajorAndSchoolList()
        fun getRecentLearningTasks(type: Int)
        fun getCourseInfo(cpid: String, learnId: String)
    }
}
