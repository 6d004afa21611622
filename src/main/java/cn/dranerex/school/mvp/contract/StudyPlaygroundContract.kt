/*
 * Declares a study square contract: the presenter pages a list by id, pageNum and pageSize, sends
 * a message and loads a ranking for a product. The view receives the list, a String type for the
 * message result and the ranking.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.LoadProductStudySquareRankingResp
import cn.dranerex.school.communication.response.StudyPlaygroundPersonResp

interface StudyPlaygroundContract {

    interface View : BaseContract.BaseView {
        fun getStudySquareListFinish(model: StudyPlaygroundPersonResp?)
        fun getSendMessageFinish(type: String)
        /**
         * Unlike getStudySquareListFinish, the ranking model here is non-null.
         */
        fun loadProductStudySquareRankingFinish(model: LoadProductStudySquareRankingResp)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getStudySquareList(id: String, pageNum: Int, pageSize: Int)
        /**
         * Takes a whole StudyPlaygroundPersonResp rather than an id, along with the content and an
         * interactionType String.
         */
        fun sendMessage(productId: String, data: StudyPlaygroundPersonResp, content: String, interactionType: String)
        fun loadProductStudySquareRanking(productId: String)
    }
}
