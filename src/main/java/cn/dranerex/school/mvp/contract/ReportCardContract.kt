/*
 * Declares the interfaces for a report card screen. The Presenter fetches scores, recruit type and
 * identity-number data by learnId or orderNum and testType. The View receives major data, a
 * mutable list of course scores, and a flag telling whether a result exists.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.ReportCardAdapter
import cn.dranerex.school.adapter.ReportCardMajorAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.ExamNumberResp
import cn.dranerex.school.communication.response.Info1

interface ReportCardContract {
    interface View : BaseContract.BaseView {
        fun setRefreshScoreInfo()
        fun setMajor(model: ExamNumberResp)
        fun setCourseScore(info: MutableList<Info1>)
        fun setIdentityResult()
        fun checkIsHaveResult(isHave: Boolean)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        /**
         * Both adapters are nullable var properties, so implementations must provide storage and
         * readers must null-check them.
         */
        var reportCardMajorAdapter: ReportCardMajorAdapter?
        var reportCardAdapter: ReportCardAdapter?
        fun refreshScoreInfo(learnId: String)
        fun getRecruitTypeInfo(learnId: String)
        fun getExamScore(learnId: String, testType: String)
        fun checkIsHaveIdentityNum(orderNum: String, testType: String)
        fun submitIdentityNum(learnId: String, num: String, pwd: String)
    }
}
