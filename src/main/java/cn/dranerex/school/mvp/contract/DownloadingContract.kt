/*
 * Pairs a view of downloads in progress with a presenter that loads them with no arguments and
 * supplies the adapter, and the view redraws from a DownInfo list.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.DownLoadingAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.http.downloadfile.DownInfo

interface DownloadingContract {

    interface View : BaseContract.BaseView {
        fun refreshView(list: ArrayList<DownInfo>)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun adapter(): DownLoadingAdapter
        fun loadData()
    }
}
