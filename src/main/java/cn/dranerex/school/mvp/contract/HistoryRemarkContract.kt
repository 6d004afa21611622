/*
 * Pairs a View that receives a HistoryRemarkResp with an optional DicInfo and a Presenter, typed
 * to that View, which loads by a type and user ID string and keeps a nullable
 * HistoryRemarkAdapter.
 */
package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.adapter.HistoryRemarkAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.DicInfo
import cn.dranerex.school.communication.response.HistoryRemarkResp

interface HistoryRemarkContract {
    interface View: BaseContract.BaseView{
        fun getDataFinish(model: HistoryRemarkResp, modelDic: DicInfo?)
    }
    interface Presenter: BaseContract.BasePresenter<View>{
        fun getErpInfo(type: String,userId: String)
        fun getAdapter(): HistoryRemarkAdapter?
        fun setAdapter(adapter: HistoryRemarkAdapter?)
        /**
         * Unlike the other registerRefresh calls in these contracts, this one also takes the
         * RecyclerView.
         */
        fun registerRefresh(refreshController: RefreshController, recyclerView: RecyclerView)
    }
}
