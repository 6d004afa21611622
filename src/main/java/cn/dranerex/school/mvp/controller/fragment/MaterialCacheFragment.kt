/*
 * Lists downloaded type-1 material files and lets the user open, swipe-delete or batch-delete
 * them, plus a status bar that opens the downloading screen. The presenter supplies the adapter
 * and later pushes the list into refreshView, which becomes the single list that the adapter, its
 * click callbacks and the batch helpers all read and change. Deletions go to DbDownUtil and to
 * this list together. Finished downloads announced on the event bus are appended to the same list.
 * refreshView must run before any list-based action, because listData is lateinit.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import cn.dranerex.school.R
import cn.dranerex.school.adapter.DownLoadInfoAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.communication.entity.BusEvent
import cn.dranerex.school.manager.FileManager
import cn.dranerex.school.mvp.contract.DownloadContract
import cn.dranerex.school.mvp.controller.activity.DownloadingActivity
import cn.dranerex.school.mvp.controller.activity.MyDownloadActivity
import cn.dranerex.school.mvp.presenter.DownloadPresenter
import cn.dranerex.school.widget.view.SwipeItemLayout
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_download_info.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

class MaterialCacheFragment:BaseFragment<DownloadContract.View, DownloadContract.Presenter>(),
    DownloadContract.View {
    /**
     * Comes from the presenter in configView, so configView must run before refreshView or
     * editorView touch it.
     */
    lateinit var downLoadInfoAdapter: DownLoadInfoAdapter
    private var isSelectAll = false
    /**
     * Holds the same list object the presenter passed in, so changes made here are what the
     * adapter shows after a notify call.
     */
    lateinit var listData: ArrayList<DownInfo>

    override fun initPresenter(): DownloadPresenter {
        return DownloadPresenter()
    }

    override fun configView() {
        btn_selectAll.setOnClickListener {
            // The label is switched before the flag flips, so it names the action the next tap
            // will perform.
            if (isSelectAll) btn_selectAll.text = "全选" else btn_selectAll.text = "取消全选"
            isSelectAll = !isSelectAll
            selectAll(isSelectAll)
        }
        btn_del.setOnClickListener {
            delAllItem()
        }

        cl_downloadState.setOnClickListener {
            /**
             * 跳转下载界面
             */
            val params = arrayOf<Pair<String, Any?>>("type" to 1)
            Debuger.print("跳转页面：${DownloadingActivity::class.simpleName},参数:${mapOf(*params)}")
            // Re-queries every type-1 record once the downloading screen returns and shows the
            // paused label if any record is STOP or PAUSE. Unlike refreshDownLoadViewState, it
            // leaves the bar's visibility unchanged.
            val onResult = { data: Intent?, code: Int ->
                Debuger.print("资料下载界面返回 == data：${data} code:${code}")
                //刷新UI
                val listData = DbDownUtil.getInstance().queryDownByFileType(1)
                var hasDownLoading = false
                listData.forEach {
                    if (it.stateInte == DownState.STOP.state || it.stateInte == DownState.PAUSE.state) {
                        hasDownLoading = true
                    }
                }
                if (hasDownLoading) {
                    tv_downloadState.text = "已暂停"
                    tv_downloadState.setTextColor(Color.parseColor("#F76F6F"))
                } else {
                    tv_downloadState.text = "正在下载"
                    tv_downloadState.setTextColor(Color.parseColor("#ff333333"))
                }
            }
            // With no attached activity there is nothing to launch from, so only the status
            // refresh runs, with a null intent and code 0.
            val ctx = activity as? Context
            if (ctx == null) {
                onResult(null, 0)
            } else {
                RxActivityResult.on(this)
                    .startIntent(AnkoInternals.createIntent(ctx, DownloadingActivity::class.java, params))
                    .subscribe { result -> onResult(result.data(), result.resultCode()) }
            }
        }

        rv_download.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(baseActivity));
        // The !! throws if the presenter has not been created yet.
        downLoadInfoAdapter = mPresenter?.adapter()!!
        downLoadInfoAdapter.setOnItemClickListener(object : DownLoadInfoAdapter.OnItemClickListener {

            // Counts checked rows on every toggle so the delete label and select-all state follow
            // the adapter's checkboxes.
            override fun onItemCheck() {
                var count = 0
                listData?.forEach {
                    if (it.isChecked)
                        count++
                }
                refreshDelText(count, listData.size)
            }

            override fun onItemClick(position: Int) {
                //打开文件
                FileManager.openFile(baseActivity!!, listData[position].savePath, listData[position].name)
            }

            // Removes the record from the database and the list, then notifies only that position
            // so the other rows keep their views.
            override fun onDelItem(downInfo: DownInfo, position: Int) {
                DbDownUtil.getInstance().deleteDowninfo(downInfo)
                listData.remove(downInfo)
                downLoadInfoAdapter.notifyItemRemoved(position)
                if (listData.isNullOrEmpty())
                    layout_empty_download.visibility = View.VISIBLE
                else
                    layout_empty_download.visibility = View.GONE
            }
        })

        rv_download.adapter = downLoadInfoAdapter
    }

    override fun initData() {
        mPresenter?.loadData(1)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_download_info
    }

    /**
     * Shows the empty layout for an empty list, recomputes the status bar against the new size,
     * then hands the list to the adapter.
     */
    override fun refreshView(list: ArrayList<DownInfo>) {
        this.listData = list
        if (null == listData || listData?.size == 0) {
            layout_empty_download.visibility = View.VISIBLE
        } else {
            layout_empty_download.visibility = View.GONE
        }
        refreshDownLoadViewState()
        downLoadInfoAdapter?.setNewData(listData!!)
    }

    /**
     * Re-binds all rows with the editing flag so the adapter can show or hide per-row checkboxes.
     */
    fun editorView(isEditor: Boolean) {
        cl_bottom_delAndSelect.visibility = if (isEditor) View.VISIBLE else View.GONE
        downLoadInfoAdapter.setNewData(listData!!, isEditor)
    }

    /**
     * 全选
     */
    fun selectAll(isSelectAll: Boolean) {
        listData?.forEach {
            it.isChecked = isSelectAll
        }
        downLoadInfoAdapter.notifyDataSetChanged()
    }

    /**
     * 删除选中文件
     */
    fun delAllItem() {
        if (listData.isNullOrEmpty()) {
            return
        }
        // The iterator is used because removing from listData inside a for-each would throw
        // ConcurrentModificationException.
        val mIterator = listData.iterator()
        while (mIterator.hasNext()) {
            val item: DownInfo = mIterator.next()
            if (item.isChecked) {
                mIterator.remove()
                DbDownUtil.getInstance().deleteDowninfo(item)
                downLoadInfoAdapter.notifyDataSetChanged()
            }
        }
        if (listData.isNullOrEmpty()) {
            layout_empty_download.visibility = View.VISIBLE
        }
        (activity as MyDownloadActivity).editor(true)
        btn_del.text = "删除"
        ToastUtils.showShort("删除成功")
    }

    /**
     * 刷新下载状态UI
     */
    fun refreshDownLoadViewState() {
        val listData = DbDownUtil.getInstance().queryDownByFileType(1)
        var hasDownLoading = false
        listData?.forEach {
            if (it.stateInte == DownState.STOP.state || it.stateInte == DownState.PAUSE.state) {
                hasDownLoading = true
            }
        }
        // Elvis binds tighter than >, so the database count is compared with the list size. With 5
        // type-1 records and 3 listed, the bar is shown.
        refreshDownLoadViewState(listData?.size ?: 0 > this.listData.size, hasDownLoading)
    }

    fun refreshDelText(count: Int, listDataSize: Int) {
        btn_del.text = if (count == 0) "删除" else "删除（${count})"

        // An empty list with no checks also matches here (0 == 0) and switches to the all-selected
        // state.
        if (count == listDataSize) {
            btn_selectAll.text = "取消全选"
            isSelectAll = true
        } else {
            btn_selectAll.text = "全选"
            isSelectAll = false
        }
    }

    fun refreshDownLoadViewState(visible: Boolean, isStop: Boolean) {
        cl_downloadState.visibility = if (visible) View.VISIBLE else View.GONE
        if (isStop) {
            tv_downloadState.text = "已暂停"
            tv_downloadState.setTextColor(Color.parseColor("#F76F6F"))
        } else {
            tv_downloadState.text = "正在下载"
            tv_downloadState.setTextColor(Color.parseColor("#ff333333"))
        }
    }

    /**
     * Only type-1 events carrying a FINISH record are handled. refreshView is re-run on the same
     * list, so the adapter, the empty view and the status bar all update at once.
     */
    @Subscribe
    override fun onEventMainThread(event: BusEvent) {
        if (event.type == 1) {
            //下载完成的资料加入列表
            val downInfo: DownInfo = event.param as DownInfo
            if (downInfo.stateInte == DownState.FINISH.state) {
                Debuger.print("BusEvent.UPDATE_MATERIAL_CACHE  == name:${downInfo.name}   -->finish")
                listData?.add(downInfo)
                refreshView(listData)
            }
        }
    }


    /**
     * Adds nothing beyond the superclass teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
