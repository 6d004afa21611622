package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.adapter.EvaluateDetailAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

interface EvaluateDetailContract {

    interface View : BaseContract.BaseView {
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        /**
         * Nullable, so an implementation may hold no adapter before the first read, and callers
         * may replace it.
         */
        var adapter: EvaluateDetailAdapter?
        fun registerRefresh(refreshController: RefreshController, recyclerView: RecyclerView)
        fun getEvaluateDetail(id: String)
    }
}
