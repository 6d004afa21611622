/*
 * The View adds nothing to BaseView, and the Presenter keeps a LearnMaterialAdapter and loads
 * resources for an Int product ID.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.LearnMaterialAdapter
import cn.dranerex.school.base.BaseContract

interface LearnMaterialContract {
    interface View : BaseContract.BaseView {
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getAdapter(): LearnMaterialAdapter
        fun setAdapter(adapter: LearnMaterialAdapter)
        fun loadResource(productId: Int)
    }
}
