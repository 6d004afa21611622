/*
 * Declares an empty evaluation view and a presenter that loads list data, holds a non-null
 * MyEvaluateAdapter and registers refreshing.
 */
package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.adapter.MyEvaluateAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController

/**
 * Des : 我的评价
 **/
interface MyEvaluateContract {
    interface View:BaseContract.BaseView{

    }

    interface Presenter:BaseContract.BasePresenter<View>{
        fun getListData()
        fun getAdapter(): MyEvaluateAdapter
        fun setAdapter(adapter: MyEvaluateAdapter)
        /**
         * Takes the RefreshController together with the RecyclerView it works with.
         */
        fun registerRefresh(refreshController: RefreshController,recyclerView: RecyclerView)
    }
}
