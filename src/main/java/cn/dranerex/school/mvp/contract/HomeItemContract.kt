/*
 * Contract for the home item list. The View receives recent-study data, a task count, a pop-up
 * flag and majors for navigation, while the Presenter, typed to that View, holds three adapters
 * and starts loads for tasks, subjects, adverts, majors and basic information.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.HomeAdapter
import cn.dranerex.school.adapter.NavigationAdapter
import cn.dranerex.school.adapter.StudyTask1Adapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.MajorSubjectsResp
import cn.dranerex.school.communication.response.Majors
import cn.dranerex.school.communication.response.RecentStudyBean

/**
 * 首页item展示
 */
interface HomeItemContract {
    interface View : BaseContract.BaseView {
        /**
         * The list is a mutable java.util.ArrayList, whereas jumbToLearningAndDoExercise takes a
         * read-only List<Majors>.
         */
        fun setRecentLearningTasksData(list: java.util.ArrayList<RecentStudyBean>)
        fun getTaskComplete(num: Int)
        fun showPop(model: Boolean)
        fun jumbToMyCourse(model: MajorSubjectsResp)
        fun jumbToLearningAndDoExercise(classType: Int, list: List<Majors>)
    }

    /**
     * The presenter owns three adapters, and implementations must supply all of them as non-null
     * getters and setters.
     */
    interface Presenter : BaseContract.BasePresenter<View> {
        fun getAdapter(): HomeAdapter
        fun setAdapter(adapter: HomeAdapter)
        fun getStudyTaskAdapter(): StudyTask1Adapter
        fun setStudyTaskAdapter(studyTaskAdapter: StudyTask1Adapter)
        fun getNavigationAdapter(): NavigationAdapter
        fun setNavigationAdapter(navigationAdapter: NavigationAdapter)
        fun getRecentLearningTasks()
        fun loadSubjects()
        fun registerRefresh(refreshController: RefreshController)
        fun setNavigationData()
        fun getAdvertisingList()
        fun getTaskSpot()
        fun getMajorList(classType: Int)
        fun selectBasicInformation()
        /**
         * The Boolean result comes back through the function callback rather than a return value,
         * so an implementation can answer later, and the Long ID is its only input.
         */
        fun compareTime(courseScheduleId: Long, function: (result: Boolean) -> Unit)
    }
}
