/*
 * Declares the share-list screen contract. The presenter owns a MyShareAdapter that the view can
 * read or replace, loads the list, and hooks paging into a RefreshController. editShareInfo and
 * editShareInfoFinish both carry a SHARE_MEDIA value, so the view can tell which platform a result
 * belongs to.
 */
package cn.dranerex.school.mvp.contract

import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.adapter.MyShareAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.request.ShareInfoReq
import cn.dranerex.school.communication.response.MyShareListResp
import cn.dranerex.school.communication.response.MyShareListResp2
import com.umeng.socialize.bean.SHARE_MEDIA

interface MyShareContract {
       interface  Presenter : BaseContract.BasePresenter<View> {
            fun getAdapter(): MyShareAdapter
            fun setAdapter(adapter: MyShareAdapter)
           fun getShareList()
           /**
            * Needs both the refresh controller and the RecyclerView it drives.
            */
           fun registerRefresh(refreshController: RefreshController, recyclerView: RecyclerView)
           fun editShareInfo(model: ShareInfoReq, type: SHARE_MEDIA)
       }
    interface View : BaseContract.BaseView {
        fun getDataFinish(model: MyShareListResp)
        fun editShareInfoFinish(model: MyShareListResp2,type : SHARE_MEDIA)
       }
}
