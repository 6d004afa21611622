/*
 * Declares a training list contract whose presenter holds a TrainingListAdapter, loads data,
 * registers a RefreshController and has a shutdown call, and whose view receives one Int count.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.TrainingListAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

interface TrainingListContract {
    interface View : BaseContract.BaseView{
        fun getTimuCount(count: Int)
    }
    interface Presenter : BaseContract.BasePresenter<View> {
        /**
         * Unlike the collect and feedback contracts, getAdapter here returns a non-null adapter,
         * so an implementation must have one ready whenever it is called.
         */
        fun getAdapter(): TrainingListAdapter
        fun setAdapter(adapter: TrainingListAdapter)
        fun loadData()
        fun registController(refreshController: RefreshController)
        fun shutdown()
    }
}
