/*
 * Declares the fans view and presenter. The presenter holds a non-null MyFanAdapter, loads the fan
 * list for a content string and registers a RefreshController with a RecyclerView.
 */
package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.adapter.MyFanAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.MyFanListResp

/**
 * Des : 我的粉丝
 **/
interface MyFansContract {
    interface View:BaseContract.BaseView{
        /**
         * The model is non-null here, unlike the nullable responses in the other contracts.
         */
        fun getDataFinish(model:MyFanListResp)

    }

    interface Presenter:BaseContract.BasePresenter<View>{
        fun getAdapter(): MyFanAdapter
        fun setAdapter(adapter: MyFanAdapter)
        /**
         * The content string is passed to the list request.
         */
        fun getFanList(content:String)

        fun registerRefresh(refreshController: RefreshController, recyclerView: RecyclerView)
    }
}
