/*
 * Declares the training contract. The presenter holds a TrainingRootAdapter, loads questions and
 * their rates, registers a RefreshController, selects pages, compares selections, and builds and
 * submits answers. The view updates the collect state, position, location, description type and a
 * timer string, and handles result, answer-selector and dialog calls.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.TrainingRootAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.request.AnswerSubmitReq2
import cn.dranerex.school.communication.response.Question

interface TrainingContract {
    interface View : BaseContract.BaseView {
        fun refreshCollectState(collectState: Boolean)
        fun selectPosition(
            position: Int,
            oldPosition: Int,
            needSmooth: Boolean = true
        )

        fun refreshLocation(totalCount: Int, currentLocation: Int)
        fun refreshDescType(desc: String)
        fun jumpToResultController(model: List<Question>?)
        /**
         * Receives a HashMap from Int keys to lists of Int, together with an item count; both
         * collection types are mutable.
         */
        fun jumpToAnswerSelector(map: HashMap<Int, ArrayList<Int>>, itemCount: Int)
        fun showDialog1(position: Int)
        fun refreshTimer(timeString: String)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getRootAdapter(): TrainingRootAdapter?
        fun setRootAdapter(adapter: TrainingRootAdapter?)
        fun loadTrainingData()
        fun loadQuesetionDataRate()
        fun registController(refreshController: RefreshController)
        fun selectPage(position: Int)
        fun collectTraining()
        fun compareSelector(index: Int)
        fun previewChapter()
        /**
         * Returns two Ints and an AnswerSubmitReq2 that may be null, so a caller must check the
         * third element before passing it to submitTrainingResult, which takes a non-null request.
         */
        fun submitTrainingReq(): Triple<Int, Int, AnswerSubmitReq2?>
        fun submitTrainingResult(third: AnswerSubmitReq2)
        /**
         * Returns a non-null ArrayList of Question, while jumpToResultController accepts a
         * nullable List.
         */
        fun fullData(): ArrayList<Question>
    }
}
