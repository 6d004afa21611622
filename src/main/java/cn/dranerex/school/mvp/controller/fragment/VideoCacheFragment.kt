/*
 * Lists cached videos of download file type 2 and lets the user play them, delete them one at a
 * time or by multi-select, and see a status bar for downloads of that type that are still running.
 * initData asks the presenter to load type 2, and the presenter hands the list back through
 * refreshView. That list becomes listData, and the adapter taken from the presenter in configView
 * renders it. Deletions remove rows both from listData and from the DbDownUtil database. The
 * status bar is recomputed from fresh DbDownUtil queries. Both downLoadInfoAdapter and listData
 * are lateinit, so any method that reads them before configView and refreshView have assigned them
 * throws.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import cn.dranerex.school.R
import cn.dranerex.school.adapter.DownLoadInfoAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.communication.entity.BusEvent
import cn.dranerex.school.manager.PermissionManager
import cn.dranerex.school.mvp.contract.DownloadContract
import cn.dranerex.school.mvp.controller.activity.DownloadingActivity
import cn.dranerex.school.mvp.controller.activity.MyDownloadActivity
import cn.dranerex.school.mvp.presenter.DownloadPresenter
import cn.dranerex.school.utils.SPUtil
import cn.dranerex.school.widget.view.SwipeItemLayout
import com.baijiayun.download.DownloadManager
import com.baijiayun.download.DownloadModel
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.schedule.rxresult2.Result
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_download_info.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 视频缓存
 */
class VideoCacheFragment : BaseFragment<DownloadContract.View, DownloadContract.Presenter>(), DownloadContract.View {

    override fun initPresenter(): DownloadPresenter {
        return DownloadPresenter()
    }

    override fun configView() {

        // The label shows the action the next tap will take. The flag is flipped after the text is
        // set, then pushed to every item.
        btn_selectAll.setOnClickListener {
            if (isSelectAll){
                btn_selectAll.text="全选"
            }else{
                btn_selectAll.text="取消全选"
            }
            isSelectAll=!isSelectAll
            selectAll(isSelectAll)
        }
        btn_del.setOnClickListener {
            delAllItem()
        }


        // Tapping the status bar opens DownloadingActivity with type 2. If the fragment has no
        // activity, the bar is only recomputed in place.
        cl_downloadState.setOnClickListener {
            val params = arrayOf<Pair<String, Any?>>(
                    "type" to 2
            )
            Debuger.print("跳转页面：${DownloadingActivity::class.simpleName},参数:${mapOf(*params)}")
            val context = activity as? Context
            if (context == null) {
                val queryByFragment = DbDownUtil.getInstance().queryDownByFileType(2)

                // Only unfinished records keep the bar. Example: records in states FINISH and
                // PAUSE leave one unfinished entry, so the bar stays and reads "已暂停" because PAUSE
                // was found.
                val unDownloadDatas=queryByFragment?.filter { it.stateInte !=DownState.FINISH.state }
                val isEmpty=unDownloadDatas.isNullOrEmpty()
                if (isEmpty){
                    cl_downloadState.visibility = View.GONE
                }else{
                    // The scan covers every record, but finished ones never match STOP or PAUSE,
                    // so they cannot set hasStop.
                    var hasStop=false
                    queryByFragment?.let { downs ->
                        downs.forEach {
                            if (it.stateInte==DownState.STOP.state
                                    ||it.stateInte==DownState.PAUSE.state){
                                hasStop=true
                            }
                        }
                    }
                    if (hasStop){
                        tv_downloadState.text="已暂停"
                        tv_downloadState.setTextColor(Color.parseColor("#F76F6F"))

                    }else{
                        tv_downloadState.text="正在下载"
                        tv_downloadState.setTextColor(Color.parseColor("#ff333333"))
                    }
                }
            } else {
                // When the downloading screen returns, the bar is rebuilt from the database
                // exactly as in the branch above, because downloads may have finished or been
                // paused there.
                RxActivityResult.on(this).startIntent(AnkoInternals.createIntent(context, DownloadingActivity::class.java, params))
                        .subscribe(object : Consumer<Result<Fragment>> {
                            override fun accept(result: Result<Fragment>) {
                                val resultCode = result.resultCode()// resultCode 参数
                                val data = result.data()// data 参数
                                val fragment = result.targetUI()
                                val queryByFragment = DbDownUtil.getInstance().queryDownByFileType(2)

                                val unDownloadDatas=queryByFragment?.filter { it.stateInte !=DownState.FINISH.state }
                                val isEmpty=unDownloadDatas.isNullOrEmpty()
                                if (isEmpty){
                                    cl_downloadState.visibility = View.GONE
                                }else{
                                    var hasStop=false
                                    queryByFragment?.let { downs ->
                                        downs.forEach {
                                            if (it.stateInte==DownState.STOP.state
                                                    ||it.stateInte==DownState.PAUSE.state){
                                                hasStop=true
                                            }
                                        }
                                    }
                                    if (hasStop){
                                        tv_downloadState.text="已暂停"
                                        tv_downloadState.setTextColor(Color.parseColor("#F76F6F"))

                                    }else{
                                        tv_downloadState.text="正在下载"
                                        tv_downloadState.setTextColor(Color.parseColor("#ff333333"))
                                    }
                                }
                            }
                        })
            }
        }


        val mRecyclerView= rv_download
        //给RecyclerView加上Item的监听器
        mRecyclerView.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(baseActivity))
        // The !! throws if mPresenter is null at this point.
        downLoadInfoAdapter = mPresenter?.adapter()!!
        downLoadInfoAdapter.setOnItemClickListener(object : DownLoadInfoAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Playback starts only inside the storage-permission callback.
                PermissionManager.storagePermission(baseActivity!!) {
                    try {
                        // position indexes listData, so listData must match what the adapter
                        // shows.
                        val downInfo = listData[position]
                        DownloadManager.getInstance(baseActivity)
                        // SPUtil holds a serialized DownloadModel keyed by the saved file path.
                        // The signal file has its own entry keyed by its own path.
                        val downloadModel = SPUtil.getString(baseActivity, downInfo.savePath)
                        val downloadSignalFileModel = SPUtil.getString(baseActivity, downInfo.signalFilePath)
                        val gson = Gson()
                        val type = object : TypeToken<DownloadModel>() {}.type
                        // Gson returns null for a null or empty string, which is why both models
                        // are nullable.
                        val model: DownloadModel? = gson.fromJson<DownloadModel>(downloadModel, type)
                        val signalFileModel: DownloadModel? = gson.fromJson<DownloadModel>(downloadSignalFileModel, type)
                        // Type 1 opens a local playback room and needs both the video model and
                        // the signal-file model. Any other type plays the plain video, which needs
                        // only the model.
                        if (downInfo.downloadType==1){
                            if (model != null && signalFileModel != null) {
                                PBRoomUI.enterLocalPBRoom(baseActivity, model, signalFileModel, null)
                            }
                        }else if (model != null){
                            PBRoomUI.startPlayLocalVideo(baseActivity, model, null)
                        }

                    } catch (e: Exception) {
                        Debuger.print(listData.getOrNull(position).toString())
                        print(e.printStackTrace())
                        ToastUtils.showShort("打开失败")
                    }
                }
            }

            // The record is deleted from the database first, then from listData. The removal is
            // announced by position so only that row animates.
            override fun onDelItem(downInfo: DownInfo, position: Int) {

                DbDownUtil.getInstance().deleteDowninfo(downInfo)
                listData.remove(downInfo)
                downLoadInfoAdapter.notifyItemRemoved(position)
                if (listData.isEmpty()) {
                    layout_empty_download.visibility = View.VISIBLE
                } else {
                    layout_empty_download.visibility = View.GONE
                }
            }

            // Example: 3 of 5 items checked gives "删除（3)", and the select-all button reverts to
            // "全选".
            override fun onItemCheck() {
                val count=listData.filter { it.isChecked }.count()
                refreshDelText(count,listData.size)
            }
        })
        rv_download.adapter = downLoadInfoAdapter

    }

    override fun initData() {
        mPresenter?.loadData(2)
    }

    /**
     * The presenter's list replaces listData by reference, and the same object is handed to the
     * adapter.
     */
    override fun refreshView(list: java.util.ArrayList<DownInfo>) {
        listData = list
        if (listData.isEmpty()) {
            layout_empty_download.visibility = View.VISIBLE
        } else {
            layout_empty_download.visibility = View.GONE
        }
        refreshDownLoadViewState()
        downLoadInfoAdapter.setNewData(listData)
    }

    /**
     * Edit mode shows the delete/select bar and re-submits the list with the editing flag so the
     * adapter can show checkboxes.
     */
    fun editorView(isEditor: Boolean) {
        if (isEditor) {
            cl_bottom_delAndSelect.visibility = View.VISIBLE
        } else {
            cl_bottom_delAndSelect.visibility = View.GONE
        }
        downLoadInfoAdapter.setNewData(listData, isEditor)
    }

    lateinit var downLoadInfoAdapter: DownLoadInfoAdapter
    private var isSelectAll = false
    /**
     * The parameter shadows the field of the same name. Only the items change here, not the stored
     * flag.
     */
    fun selectAll(isSelectAll: Boolean) {
        listData.forEach {
            it.isChecked = isSelectAll
        }

        downLoadInfoAdapter.notifyDataSetChanged()
    }

    fun delAllItem() {
        if (listData.isEmpty()) {
            return
        }
        // The explicit iterator lets checked items be removed while walking the list, which
        // removing inside forEach would not allow.
        val iterator: MutableIterator<DownInfo> = listData.iterator()
        while ( iterator.hasNext()){
            val item=iterator.next()
            if (item.isChecked==true){
                iterator.remove()
                DbDownUtil.getInstance().deleteDowninfo(item)
                // This runs once per removed item, each time redrawing the whole list.
                downLoadInfoAdapter.notifyDataSetChanged()
            }
        }
        if (listData.isEmpty()) {
            layout_empty_download.visibility = View.VISIBLE
        }
        (activity as MyDownloadActivity).editor(true)
        btn_del.text = "删除"
        ToastUtils.showShort("删除成功")
    }

    fun refreshDownLoadViewState() {
        //判定是否都下载完成了，是则隐藏下载动画
        val queryByFragment: List<DownInfo>? = DbDownUtil.getInstance().queryDownByFileType(2)
        var hasStop=false
        queryByFragment?.let { downs ->
            downs.forEach {
                if (it.stateInte==DownState.STOP.state
                        ||it.stateInte==DownState.PAUSE.state){
                    hasStop=true
                }
            }
        }
        // The bar shows when the database holds more type-2 records than listData. Example: 5
        // records against 3 listed rows gives true. With no query result the count is 0, so the
        // bar hides.
        refreshDownLoadViewState((queryByFragment?.size ?: 0) > listData.size,hasStop)
    }

    /**
     * Keeps the delete label and the select-all state in line with the checked count. count equal
     * to the list size means everything is selected.
     */
    fun refreshDelText(count: Int, listDataSize: Int) {
        if (count==0){
            btn_del.text = "删除"
        }else{
            btn_del.text = "删除（$count)"
        }

        // An empty list gives 0 equal to 0, so the button reads "取消全选" even with nothing to
        // select.
        if (count==listDataSize){
            btn_selectAll.text="取消全选"
            isSelectAll=true
        }else{
            btn_selectAll.text="全选"
            isSelectAll=false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_download_info
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Sets the bar's visibility and its paused or active text. The red colour marks paused, the
     * dark grey marks active.
     */
    fun refreshDownLoadViewState(visible: Boolean,isStop:Boolean) {
        cl_downloadState.visibility = if (visible) View.VISIBLE else View.GONE
        if (isStop){
            tv_downloadState.text="已暂停"
            tv_downloadState.setTextColor(Color.parseColor("#F76F6F"))
        }else{
            tv_downloadState.text="正在下载"
            tv_downloadState.setTextColor(Color.parseColor("#ff333333"))
        }
    }

    /**
     * This is the same list object shared with the adapter and mutated by the delete paths and the
     * bus handler.
     */
    lateinit var listData: ArrayList<DownInfo>

    /**
     * Bus events of type 2 carry a DownInfo. The cast throws if the param is anything else. Only
     * the FINISH state is acted on.
     */
    @Subscribe
    override fun onEventMainThread(event: BusEvent) {
        when (event.type) {
            2 -> {
                val type = event.param as DownInfo
                when (type.stateInte) {
                    DownState.FINISH.state -> {
                        Debuger.print("BusEvent.UPDATE_VIDEO_CACHE  == name:${type.name}   -->finish")
                        // The finished record is appended without checking whether it is already
                        // listed. refreshView then redraws the list and the status bar.
                        listData.add(type)
                        refreshView(listData)
                    }
                }
            }
        }
    }
}
