/*
 * Declares one request for a study statistic rank by learnId; the view's reply is a non-null
 * StudyStatisticRankResp, so no null case is declared.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.StudyStatisticRankResp

interface StudyRankContract {
    interface View : BaseContract.BaseView {
        fun getDataFinish(data: StudyStatisticRankResp)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getStudyStatisticRank(learnId: String)
    }
}
