/*
 * Declares a training analysis contract. The presenter holds a nullable TrainingAnalyzeAdapter,
 * loads the analysis, takes a RefreshController, selects pages and calls collectTraining. The view
 * shows collect state, page selection and a full-screen cover.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.TrainingAnalyzeAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

interface TrainingAnalyzeContract {
    interface View : BaseContract.BaseView {
        fun refreshCollectState(collectState: Boolean)
        /**
         * Both the old and the new position are passed; needSmooth defaults to true for callers,
         * and implementations inherit that default but cannot redeclare it.
         */
        fun selectPosition(
            position: Int,
            oldPosition: Int,
            needSmooth: Boolean = true
        )
        fun fullScreenCover(cover: Boolean)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getRootAdapter(): TrainingAnalyzeAdapter?
        fun setRootAdapter(adapter: TrainingAnalyzeAdapter?)
        fun loadTrainingAnalyze()
        fun registController(refreshController: RefreshController)
        fun selectPage(position: Int)
        fun collectTraining()
    }
}
