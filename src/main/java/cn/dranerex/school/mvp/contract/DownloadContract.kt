/*
 * Pairs a download-list view with its presenter: the presenter loads entries for one file type and
 * supplies the adapter, and the view redraws from the DownInfo list it gets back.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.DownLoadInfoAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.communication.entity.BusEvent

interface DownloadContract {

    interface View : BaseContract.BaseView {
        fun refreshView(list: ArrayList<DownInfo>)
        fun onEventMainThread(event: BusEvent)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun adapter(): DownLoadInfoAdapter
        fun loadData(fileType: Int)
    }
}
