/*
 * Declares the class rank contract: the Presenter takes a non-null ClassRankAdapter, binds a
 * RefreshController to a RecyclerView and loads rank info, which the View receives as a nullable
 * ClassRankInfoResp.
 */
package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.adapter.ClassRankAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.ClassRankInfoResp

interface ClassRankContract {
    interface View:BaseContract.BaseView{
        fun getDataFinish(model: ClassRankInfoResp?)
    }
    interface Presenter:BaseContract.BasePresenter<View>{
        fun getClassRankInfo()
        fun setAdapter(adapter: ClassRankAdapter)
        fun getAdapter(): ClassRankAdapter
        fun registerRefresh(refreshController: RefreshController, recyclerView: RecyclerView)

    }

}
