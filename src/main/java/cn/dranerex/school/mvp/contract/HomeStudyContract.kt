/*
 * Pairs a study View with a Presenter typed to it. The Presenter requests a sign URL, course info,
 * a completeness check and recent living tasks, and the View receives nullable results for three
 * of these and a Boolean for the check.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.CourseInfo
import cn.dranerex.school.communication.response.CreatSignUrlResp
import cn.dranerex.school.communication.response.RecentLivingTasksResp2

interface HomeStudyContract {
    interface View : BaseContract.BaseView {
        fun getDataFinish(model: CreatSignUrlResp?)
        fun getCourseInfoFinish(data: CourseInfo?)
        fun isShowComplete(model: Boolean)
        fun getLivingTaskFinish(model: RecentLivingTasksResp2?)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getSignUrl(orderNum: String?)
        fun getCourseInfo(cpid: String,learnId: String)
        fun isisDataComplete(orderNum: String)
        fun getRecentLivingTasks(majorsId: String?)
    }
}
