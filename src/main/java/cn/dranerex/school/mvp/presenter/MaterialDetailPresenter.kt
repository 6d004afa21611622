/*
 * Keeps a list adapter and a list of MaterialBody rows, and pushes download progress into the
 * rows. refreshView copies the state, progress, total length and save path from a DownInfo onto
 * every row whose name matches. It then notifies the adapter at that row's position.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.MaterialListAdapter
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.communication.response.MaterialBody
import cn.dranerex.school.mvp.contract.MaterialDetailContract

class MaterialDetailPresenter : RxPresenter<MaterialDetailContract.View>(), MaterialDetailContract.Presenter {


    /**
     * getAdapter creates a MaterialListAdapter on first use if none was set.
     */
    private var adapter: MaterialListAdapter? = null
    private var filter = 0
    private var filter2 = 0
    /**
     * Starts empty, so refreshView updates no rows until items are added.
     */
    private var dataList: MutableList<MaterialBody> = mutableListOf()


    override fun setAdapter(adapter: MaterialListAdapter?) {
        this.adapter = adapter
    }

    override fun getAdapter(): MaterialListAdapter? {
        if (this.adapter == null) {
            adapter = MaterialListAdapter()
        }
        return adapter
    }

    /**
     * Calls on this presenter instance run one at a time, so updates to the rows do not overlap.
     */
    @Synchronized
    fun refreshView(downInfo: DownInfo) {
        // index follows the row's position in dataList. Every row with a matching name is updated,
        // not only the first.
        var index = 0
        for (post in dataList) {
            if (post.name == downInfo.name) {
                post.downState = downInfo.stateInte
                post.readLength = downInfo.readLength//当前下载的进度
                post.countLength = downInfo.countLength//总进度
                post.savePath = downInfo.savePath//当前保存路径
                getAdapter().let { it?.notifyItemChanged(index) }
            }
            index++
        }


    }

    override fun loadMaterail() {

    }
}
