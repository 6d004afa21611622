/*
 * Declares a presenter whose view adds nothing to BaseView: the presenter holds a
 * TrainingCollectAdapter, loads data, registers a RefreshController and has a shutdown call.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.TrainingCollectAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

interface TrainingCollectContract {
    interface View : BaseContract.BaseView
    interface Presenter : BaseContract.BasePresenter<View> {
        /**
         * The getter is nullable even though the setter takes a non-null adapter, so callers must
         * handle null.
         */
        fun getAdapter(): TrainingCollectAdapter?
        fun setAdapter(adapter: TrainingCollectAdapter)
        fun loadData()
        fun registController(refreshController: RefreshController)
        fun shutdown()
    }
}
