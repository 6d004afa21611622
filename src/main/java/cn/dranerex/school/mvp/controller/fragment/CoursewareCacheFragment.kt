/*
 * Lists type-0 download records in a fragment, lets the user open an item, swipe-delete it or
 * select several and delete them together, and shows a banner with the state of type-0 downloads.
 * initData asks the presenter to load type 0, and the list arrives through refreshView.
 * refreshView stores it in listData, toggles the empty layout, updates the banner and hands the
 * list to the adapter. configView must run before refreshView because it is what sets
 * downLoadInfoAdapter. Selection and deletion rely on listData being set already. Event-bus events
 * of type 0 for finished downloads are appended to the list.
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

class CoursewareCacheFragment : BaseFragment<DownloadContract.View, DownloadContract.Presenter>() ,DownloadContract.View{

    override fun initPresenter(): DownloadPresenter {
        return DownloadPresenter()
    }

    override fun configView() {
        // The label names the action the next tap will take; the flag is flipped first, and the
        // new value is applied to every item.
        btn_selectAll.setOnClickListener {
            if(isSelectAll){
                btn_selectAll.text = "全选"
            }else{
                btn_selectAll.text = "取消全选"
            }
            isSelectAll = !isSelectAll
            selectAll(isSelectAll)
        }
        btn_del.setOnClickListener {
            delAllItem()
        }
        cl_downloadState.setOnClickListener {
            // Passes type 0 to the downloading page, the same file type that every database query
            // here uses.
            val params = arrayOf<Pair<String, Any?>>("type" to 0)
            Debuger.print("跳转页面：${DownloadingActivity::class.simpleName},参数:${mapOf(*params)}")
            // Refreshes the download state label once the downloading page returns
            val onResult = { data: Intent?, code: Int ->
                Debuger.print("资料下载界面返回 == data：${data} code:$code")
                var isAllFinish = false
                DbDownUtil.getInstance().queryDownByFileType(0).forEach {
                    // The flag becomes true if any record is stopped or paused, so one paused
                    // download among several running ones still shows the paused label.
                    if(it.stateInte == DownState.STOP.state|| it.stateInte == DownState.PAUSE.state){
                        isAllFinish = true
                    }
                }
                if(isAllFinish){
                    tv_downloadState.text = "已暂停"
                    tv_downloadState.setTextColor(Color.parseColor("#F76F6F"))
                }else{
                    tv_downloadState.text = "正在下载"
                    tv_downloadState.setTextColor(Color.parseColor("#ff333333"))
                }
            }
            // If the fragment is detached there is nothing to launch from, so only the label is
            // refreshed, with null data and code 0.
            val context: Context? = activity
            if (context == null) {
                onResult(null, 0)
            } else {
                // The downloading page is started for a result, and the label is recomputed from
                // the database whenever that page returns.
                RxActivityResult.on(this)
                    .startIntent(AnkoInternals.createIntent(context, DownloadingActivity::class.java, params))
                    .subscribe{ result ->
                        val data = result.data()
                        val code: Int = result.resultCode()
                        val target = result.targetUI()
                        onResult(data, code)
                    }
            }
        }
        rv_download.run {
            addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(baseActivity))
            // The adapter is owned by the presenter, and the double-bang throws if either the
            // presenter or its adapter is null. It is kept in a field because refreshView,
            // selectAll and the delete paths all notify it.
            this@CoursewareCacheFragment.mPresenter?.adapter()!!.run {
                downLoadInfoAdapter = this
                this.setOnItemClickListener(object : DownLoadInfoAdapter.OnItemClickListener{
                    override fun onItemCheck() {
                        // Recounts the checked items after every check change. For example, 2
                        // checked out of 5 gives the delete label with 2 and the select-all label.
                        var count =0
                        listData.forEach {
                            if(it.isChecked)
                                count++
                        }
                        refreshDelText(count,listData.size)
                    }

                    override fun onItemClick(position: Int) {
                        FileManager.openFile(baseActivity!!, listData[position].savePath, listData[position].name)
                    }

                    // Deletes the database record and the list entry, then animates the removal at
                    // position, so position has to match the item's index in listData.
                    override fun onDelItem(downInfo: DownInfo, position: Int) {
                        DbDownUtil.getInstance().deleteDowninfo(downInfo)
                        listData.remove(downInfo)
                        downLoadInfoAdapter.notifyItemRemoved(position)
                        if(listData.isEmpty()){
                            layout_empty_download.visibility = View.VISIBLE
                        }else{
                            layout_empty_download.visibility = View.GONE
                        }
                    }
                })
                //设置适配器
                adapter = this
            }
        }
    }

    private var isSelectAll = false
    lateinit var downLoadInfoAdapter: DownLoadInfoAdapter
    /**
     * Loads file type 0; the result arrives later through refreshView.
     */
    override fun initData() {
        mPresenter?.loadData(0)
    }

    override fun getLayoutId() = R.layout.fragment_download_info

    /**
     * Set only by refreshView; reading it earlier throws, which applies to selectAll, delAllItem
     * and the event handler.
     */
    lateinit var listData:ArrayList<DownInfo>

    override fun refreshView(list: ArrayList<DownInfo>) {
        this.listData = list
        if(listData.isEmpty()){
            layout_empty_download.visibility = View.VISIBLE
        }else{
            layout_empty_download.visibility = View.GONE
        }
        refreshDownLoadViewState()
        downLoadInfoAdapter.setNewData(this.listData)
    }

    /**
     * Shows or hides the bottom delete/select bar and redraws the list in or out of edit mode.
     */
    fun editorView(isEditor:Boolean){
        cl_bottom_delAndSelect.visibility = if(isEditor)View.VISIBLE else View.GONE
        downLoadInfoAdapter.setNewData(this.listData,isEditor)
    }

    fun selectAll(isSelectAll: Boolean){
        listData.forEach {
            it.isChecked = isSelectAll
        }
        downLoadInfoAdapter.notifyDataSetChanged()
    }

    /**
     * Removes every checked item from both the list and the database, then switches the host
     * activity's editor state. The host must be a MyDownloadActivity, or the cast throws.
     */
    fun delAllItem(){
        if(listData.isEmpty()){
            return
        }
        // Going through the iterator lets items be removed from listData while it is being walked
        // without a concurrent-modification error.
        val iterator = listData.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if(item.isChecked){
                iterator.remove()
                DbDownUtil.getInstance().deleteDowninfo(item)
                downLoadInfoAdapter.notifyDataSetChanged()
            }
        }
        // This only shows the empty layout; if items remain, its visibility is left as it was.
        if(listData.isEmpty()){
            layout_empty_download.visibility = View.VISIBLE
        }
        (activity as MyDownloadActivity).editor(true)
        btn_del.text = "删除"
        ToastUtils.showShort("删除成功")
    }

    fun refreshDelText(count:Int, listDataSize: Int){
        if(count ==0)
            btn_del.text = "删除"
        else
            btn_del.text = "删除（$count)"
        // An empty list gives count 0 equal to size 0, so it also shows the deselect-all label and
        // sets the flag to true.
        if(count ==listDataSize ){
            btn_selectAll.text = "取消全选"
            isSelectAll = true
        } else{
            btn_selectAll.text = "全选"
            isSelectAll = false
        }
    }

    fun refreshDownLoadViewState(){
        val downStateList = DbDownUtil.getInstance().queryDownByFileType(0)
        var isAllFinish = false
        downStateList?.forEach {
            if(it.stateInte == DownState.STOP.state|| it.stateInte == DownState.PAUSE.state){
                isAllFinish = true
            }
        }
        // A null query result counts as zero records.
        val downingSize = downStateList?.size?:0

        // The banner appears only when the database holds more type-0 records than the list shows.
        // For example, 7 records and 5 listed makes it visible, while 5 and 5 hides it.
        if(downingSize > listData.size){
            cl_downloadState.visibility = View.VISIBLE
        }else{
            cl_downloadState.visibility = View.GONE
        }
        if(isAllFinish){
            tv_downloadState.text = "已暂停"
            tv_downloadState.setTextColor(Color.parseColor("#F76F6F"))
        }else{
            tv_downloadState.text = "正在下载"
            tv_downloadState.setTextColor(Color.parseColor("#ff333333"))
        }

    }

    @Subscribe
    override fun onEventMainThread(event: BusEvent){
        // A type-0 event must carry a DownInfo or the cast throws. Only finished downloads are
        // appended, and refreshView then updates the empty layout, the banner and the adapter
        // together.
        if(event.type == 0){
            val downInfo = event.param as DownInfo
            if(downInfo.stateInte == DownState.FINISH.state){
                Debuger.print("BusEvent.UPDATE_COURSEWARE_CACHE  == name:"+downInfo.name+"   -->finish")
                listData.add(downInfo)
                refreshView(listData)
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
