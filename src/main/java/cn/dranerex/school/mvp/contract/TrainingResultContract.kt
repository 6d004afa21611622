/*
 * Declares the contract for the practice result page. The presenter loads data and keeps a
 * TrainingSelectorResultAdapter that other code can get and replace.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.TrainingSelectorResultAdapter
import cn.dranerex.school.base.BaseContract

/**
 * 试题练测结果页面
 */
interface TrainingResultContract {
    /**
     * The view gets a progress Int, a time string, a styled CharSequence and a tips string in one
     * call, so every analysis field is refreshed together.
     */
    interface View : BaseContract.BaseView {

        /**
         * 刷新分析界面
         */
        fun showAnanyze(progress: Int, timeString: String, ss: CharSequence, tipsText: String)
    }

    interface Presenter : BaseContract.BasePresenter<View> {

        /**
         * 获取列表
         */
        fun loadData()

        /**
         * 获取Adapter
         * */
        fun getAdapter(): TrainingSelectorResultAdapter

        /**
         * 设置Adapter
         * */
        fun setAdapter(trainingSelectorResultAdapter: TrainingSelectorResultAdapter)
    }
}
