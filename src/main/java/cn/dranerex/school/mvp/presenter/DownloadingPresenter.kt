/*
 * Shows unfinished downloads: rows of the bundle's "type" whose state is anything except FINISH.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.DownLoadingAdapter
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.mvp.contract.DownloadingContract

class DownloadingPresenter : RxPresenter<DownloadingContract.View>(), DownloadingContract.Presenter {

    override fun adapter(): DownLoadingAdapter {
        return DownLoadingAdapter()
    }

    override fun loadData() {
        // -1 is used only when bundle() itself is null.
        val fileType = bundle()?.getInt("type")?:-1
        val downloadingList = DbDownUtil.getInstance().queryDownByFileType(fileType)?.filter { it.stateInte != DownState.FINISH.state}
        // On an empty result the view is refreshed with no rows.
        mView?.refreshView(ArrayList<DownInfo>(downloadingList.orEmpty()))
    }
}
