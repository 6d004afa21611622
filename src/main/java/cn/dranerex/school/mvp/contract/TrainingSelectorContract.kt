/*
 * Declares the contract for the practice page. The presenter loads questions for a given position,
 * keeps the adapter and submits answers in one of two forms: an AnswerSubmitReq2 with a Question
 * list, or an AnswerSubmitReq with detail rows. The view is then asked to jump to the result page
 * with a Question list that may be null.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.TrainingSelectorAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.request.AnswerSubmitReq
import cn.dranerex.school.communication.request.AnswerSubmitReq2
import cn.dranerex.school.communication.response.Question
import cn.dranerex.school.communication.response.QuestionDetailResp

/**
 * 试题练测页面
 */
interface TrainingSelectorContract {
    interface View : BaseContract.BaseView {

        /**
         * 跳转到试题练习的结果
         */
        fun jumpToResultController(model: List<Question>?)
    }

    interface Presenter : BaseContract.BasePresenter<View> {

        /**
         * 获取列表
         */
        fun loadList(currentLocation: Int)

        /**
         * 获取Adapter
         * */
        var adapter: TrainingSelectorAdapter?

        /**
         * 提交答案
         * */
        fun submitTrainingResult(third: AnswerSubmitReq2, model: List<Question>?)

        /**
         * 提交答案
         * */
        fun submitAnswer(third: AnswerSubmitReq, list: List<QuestionDetailResp.DetailRow>)
    }
}
