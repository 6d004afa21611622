/*
 * Declares a feedback contract: the presenter holds a FeedBackAdapter and passes a detail String
 * to reporting, and the view adds nothing to BaseView.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.FeedBackAdapter
import cn.dranerex.school.base.BaseContract

interface TrainingFeedbackContract {
    interface View : BaseContract.BaseView
    interface Presenter : BaseContract.BasePresenter<View> {
        /**
         * The getter is nullable while the setter takes a non-null adapter, so callers must handle
         * null.
         */
        fun getAdapter(): FeedBackAdapter?
        fun setAdapter(adapter: FeedBackAdapter)
        fun reporting(detail:String)
    }

}
