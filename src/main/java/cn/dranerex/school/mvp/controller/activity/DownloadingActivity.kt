/*
 * Shows the list of downloads in progress and lets the user manage them. The presenter supplies
 * the adapter in configView, and refreshView later supplies the list that every click handler
 * works on. A "manage" toggle shows or hides the bottom bar with select-all and delete. Deleting
 * removes each checked item's files, its tracked task and its database record. A header button
 * starts or pauses all items based on their saved states.
 */
package cn.dranerex.school.mvp.controller.activity

import android.os.Handler
import android.view.View

import cn.dranerex.school.R
import cn.dranerex.school.adapter.DownLoadingAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.base.http.downloadfile.HttpDownManager
import cn.dranerex.school.mvp.contract.DownloadingContract
import cn.dranerex.school.mvp.presenter.DownloadingPresenter

import com.baijiayun.download.DownloadManager
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes

import kotlinx.android.synthetic.main.activity_downloading.*

import java.util.ArrayList

class DownloadingActivity : BaseActivity<DownloadingContract.View, DownloadingContract.Presenter>(), DownloadingContract.View {

    override fun initPresenter(): DownloadingContract.Presenter {
        return DownloadingPresenter()
    }

    /**
     * Assigned inside configView from the presenter's adapter. listData is only assigned in
     * refreshView, so any handler that runs before then throws on the lateinit access.
     */
    private lateinit var downLoadingAdapter: DownLoadingAdapter

    /**
     * True when every item is checked. Both the select-all button and onItemCheck keep it in step
     * with the checkboxes.
     */
    internal var isAllSecect = false

    lateinit internal var listData :ArrayList<DownInfo>

    private var fileType: Int = -1

    private var isEditor = false
    override fun getLayoutId(): Int {
        return R.layout.activity_downloading
    }

    var handler: Handler = Handler()

    override fun configView() {
        // Bundle.getInt returns 0 for a missing key, so -1 appears only when the intent or its
        // extras are null.
        fileType = intent?.extras?.getInt("type") ?: -1
        Debuger.print("fileType = ${fileType}")
        title_component.text = "正在下载"
        right_txt.text = "管理"
        left_txt?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.title_component)
        right_txt.setOnClickListener {
            if(isEditor){
                right_txt.text = "管理"
                cl_bottom.visibility = View.GONE
            }else{
                right_txt.text = "取消"
                cl_bottom.visibility = View.VISIBLE
            }
            isEditor = !isEditor
            // The adapter receives the new editor flag together with the current list.
            downLoadingAdapter.setNewData(this,listData,isEditor)
        }
        /**
         * 全选
         */
        btn_selectAll.setOnClickListener {
            if (isAllSecect) {
                btn_selectAll.text = "全选"
                listData.forEach {
                    it.isChecked = false
                }
            } else {
                btn_selectAll.text = "取消全选"
                listData.forEach {
                    it.isChecked = true
                }
            }
            // This reads the flag before it is flipped. Selecting all of 3 items shows the count
            // 3, while deselecting restores the plain label.
            btn_del.text = if (isAllSecect) "删除" else "删除（${listData.size}）"
            isAllSecect = !isAllSecect
            downLoadingAdapter.notifyDataSetChanged()
        }
        btn_del.setOnClickListener {
            // The button text also serves as the selection state. It equals the plain label
            // exactly when nothing is checked.
            if(btn_del.text.toString() == "删除"){
                ToastUtils.showShort("您还没有选择")
            }else {
                // Removing through the iterator, as back() does, keeps the loop valid while it
                // deletes entries from the same list.
                val iter: MutableIterator<DownInfo> = listData.iterator()
                while (iter.hasNext()) {
                    val item = iter.next()
                    if (item.isChecked) {
                        fun back() {
                            iter.remove()
                            DbDownUtil.getInstance().deleteDowninfo(item)
                            downLoadingAdapter.notifyDataSetChanged()
                        }
                        // Type-2 items are tracked by the external DownloadManager. They are
                        // matched by roomId when downloadType is 1 and by videoId otherwise, and
                        // the last matching task has its files deleted. Other types are removed
                        // through HttpDownManager instead.
                        if (item.fileType == 2) {
                            val videoId = when (item.downloadType) {
                                1 -> {
                                    item.roomId.toLong()
                                }
                                else -> {
                                    item.videoId.toLong()
                                }
                            }
                            DownloadManager.getInstance(this)?.allTasks?.lastOrNull {
                                it.videoDownloadInfo.videoId == videoId
                            }?.deleteFiles()
                            back()
                        } else {
                            HttpDownManager.getInstance().remove(item)
                            back()
                        }
                    }
                }
                // Once nothing is left, the start-all, manage and bottom controls are hidden.
                if (listData.isEmpty()) {
                    tv_click.visibility = View.GONE
                    right_txt.visibility = View.GONE
                    cl_bottom.visibility = View.GONE
                }

                ToastUtils.showShort("删除成功")


            }
        }

        tv_click.setOnClickListener {
            if (listData.isEmpty()) return@setOnClickListener
            // Set when any item is paused or stopped. For example, the states [downloading,
            // paused] give true, so the label becomes pause-all and the adapter receives false.
            var isStartAll: Boolean = false
            listData.forEach {
                if (it.stateInte == DownState.PAUSE.getState() || it.stateInte == DownState.STOP.getState()) {
                    isStartAll = true
                }
            }
            when (isStartAll) {
                true -> {
                    tv_click.text = "全部暂停"
                    downLoadingAdapter.setStartOrPaus(false)
                }
                false -> {
                    tv_click.text = "全部开始"
                    downLoadingAdapter.setStartOrPaus(true)
                }
            }
        }
        // The first also stores the adapter and throws if the presenter or its adapter is null.
        // The second registers the item callbacks on that stored adapter.
        rv_downloading.adapter = mPresenter?.adapter().also {
            downLoadingAdapter = it!!
        }.also {
            downLoadingAdapter.setOnItemClickListener(object : DownLoadingAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    ToastUtils.showShort("item= $position")
                }

                override fun onItemCheck() {
                    // Recounts all checked items. With 2 of 3 checked, the label shows 2 and
                    // select-all stays off.
                    var count = 0
                    listData.forEach {
                        if(it.isChecked) count++
                    }
                    btn_del.text =  if(count ==0)  "删除" else "删除（$count）"
                    // An empty list gives 0 == 0 here, so it is treated as fully selected.
                    if(count == listData.size){
                        btn_selectAll.text = "取消全选"
                        isAllSecect = true
                    }else{
                        btn_selectAll.text = "全选"
                        isAllSecect = false
                    }
                }
                override fun onItemRemove(position: Int) {
                    try {
                        // The catch covers only the scheduling. The block runs one second later
                        // and looks up the item's index in the list as it is then.
                        val info = listData.getOrNull(position)
                        rv_downloading.handler.postDelayed({
                            // The match uses identity, so the captured item is found even if
                            // earlier removals have shifted positions. An out-of-range position
                            // leaves info null and the index at -1, so nothing is removed.
                            val index = listData.indexOfFirst { it === info }
                            if (index >= 0) {
                                listData.removeAt(index)
                                downLoadingAdapter.notifyItemRemoved(index)
                            }
                            if (listData.isEmpty()){
                                tv_click.visibility = View.GONE
                                right_txt.visibility = View.GONE
                            }
                        }, 1000)
                    }catch (e:Exception){

                    }
                }
            })
        }

    }

    override fun initData() {
        mPresenter?.loadData()
    }

    override fun refreshView(list: ArrayList<DownInfo>) {
        // listData holds the same list object that is passed to the adapter, so the checks made
        // here and by the adapter act on shared entries.
        this.listData = list
        downLoadingAdapter.setNewData(this,list)

        // The label is rewritten for each item, so the last item's state decides it. The states
        // [paused, downloading] end on pause-all, and an empty list leaves the label unchanged.
        listData.forEach {
            if(it.stateInte == DownState.PAUSE.getState() || it.stateInte == DownState.STOP.getState()){
                tv_click.text = "全部开始"
            }else{
                tv_click.text = "全部暂停"
            }
        }

    }
}
