/*
 * Contract for learning statistics. The Presenter, typed to the View, loads statistics and a
 * course class detail, and the View receives a LearnStatisticsResp, a nullable
 * StudentLearnStatisticsResp and a nullable CourseInfo.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.LearningRecordAdapter
import cn.dranerex.school.adapter.LearningStatisticAdapter2
import cn.dranerex.school.adapter.NoAttendAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.CourseInfo
import cn.dranerex.school.communication.response.LearnStatisticsResp
import cn.dranerex.school.communication.response.StudentLearnStatisticsResp

interface LearningStatisContract {
    interface View: BaseContract.BaseView{
        fun setData(model: LearnStatisticsResp)
        /**
         * Of the three View callbacks, only setData takes a non-null model, so the other two must
         * handle null.
         */
        fun getDataFinish(model: StudentLearnStatisticsResp?)
        fun loadCourseClassDetailFinish(data: CourseInfo?)
    }
    /**
     * Implementations must provide all three adapters through nullable getters and setters.
     */
    interface Presenter: BaseContract.BasePresenter<View>{
        fun getLearnStatistics()
        /**
         * Takes the same cpId and learnId string pair as HomeStudyContract.getCourseInfo, and the
         * View in each contract receives a nullable CourseInfo.
         */
        fun loadCourseClassDetail(cpId: String,learnId: String)
        fun getLearningRecordAdapter(): LearningRecordAdapter?
        fun setLearningRecordAdapter(learningRecordAdapter: LearningRecordAdapter?)
        fun getLearningRecordAdapter2(): LearningStatisticAdapter2?
        fun setLearningRecordAdapter2(learningRecordAdapter2: LearningStatisticAdapter2?)
        fun getNoAttendAdapter(): NoAttendAdapter?
        fun setNoAttendAdapter(noAttendAdapter: NoAttendAdapter?)
    }
}
