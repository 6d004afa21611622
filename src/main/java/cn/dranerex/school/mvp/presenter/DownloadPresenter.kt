/*
 * Shows finished downloads of one file type: DbDownUtil rows for that type are kept only when
 * stateInte equals DownState.FINISH.state.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.DownLoadInfoAdapter
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.mvp.contract.DownloadContract

class DownloadPresenter : RxPresenter<DownloadContract.View>(), DownloadContract.Presenter {

    override fun adapter(): DownLoadInfoAdapter {
        return DownLoadInfoAdapter()
    }

    override fun loadData(fileType: Int) {
        val downLoadInfoList = DbDownUtil.getInstance().queryDownByFileType(fileType)?.filter { it.stateInte == DownState.FINISH.state}
        // A null query result and an empty filtered list both refresh the view with a new empty
        // list.
        if (downLoadInfoList.isNullOrEmpty()) {
            mView?.refreshView(ArrayList())
        } else {
            mView?.refreshView(downLoadInfoList as ArrayList<DownInfo>)
        }
    }
}
