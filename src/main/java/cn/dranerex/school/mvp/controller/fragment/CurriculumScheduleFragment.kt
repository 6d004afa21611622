/*
 * Shows a course's lesson schedule with attendance totals, starts live or playback lessons, and
 * lists each lesson's files for download and offline opening. The presenter supplies the list
 * adapter and calls back into scheduleStatusRefresh, popupResourcePanel, cacheFile, videoCache and
 * loadCourseClassDetailFinish. Plain files go through HttpDownManager, and videos go through the
 * DownloadManager SDK via videoCache and then download(). Every download records its state in
 * DbDownUtil, and popupResourcePanel reads that state back the next time the panel opens. Progress
 * reaches the open FileDownLoadDialog through sendMsgToDialog, which updates the shared list and
 * asks the dialog adapter to redraw the matching row.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.base.http.downloadfile.HttpDownManager
import cn.dranerex.school.base.http.downloadfile.HttpDownOnNextListener
import cn.dranerex.school.communication.entity.BusEvent
import cn.dranerex.school.communication.response.CourseFilesResp2
import cn.dranerex.school.communication.response.CourseInfo
import cn.dranerex.school.communication.response.CourseListResp
import cn.dranerex.school.communication.response.ScheduleBodyNew
import cn.dranerex.school.manager.FileManager
import cn.dranerex.school.manager.LiveVideoManager
import cn.dranerex.school.manager.PermissionManager
import cn.dranerex.school.mvp.contract.CurriculumScheduleContract
import cn.dranerex.school.mvp.controller.activity.live.LiveRoomController
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.CurriculumNewSchedulePresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.AppUtil
import cn.dranerex.school.utils.FileUtil
import cn.dranerex.school.utils.SPUtil
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.dialog.FileDownLoadDialog

import com.baijiayun.download.DownloadListener
import com.baijiayun.download.DownloadManager
import com.baijiayun.download.DownloadModel
import com.baijiayun.download.DownloadTask
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.baijiahulian.common.networkv2.HttpException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.alias.pathExtension
import com.galvebex.baselibrary.utils.ClipboardUtils
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SharedPreferencesUtil
import com.galvebex.baselibrary.utils.SpannableStringUtils
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.utils.isDoubleClick

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.io.Serializable
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_curriculum_schedule.*

import org.greenrobot.eventbus.EventBus

/**
 * Fragment half of the CurriculumScheduleContract; the presenter comes from initPresenter, and the
 * list adapter is owned by that presenter.
 */
class CurriculumScheduleFragment : BaseFragment<CurriculumScheduleContract.View, CurriculumScheduleContract.Presenter>(), CurriculumScheduleContract.View {
    /**
     * Created in initData or videoCache; its target folder is filesDir/download/, and download()
     * searches its allTasks for the task to listen to.
     */
    private var downloadManager: DownloadManager? = null
    private var pathStr: String? = null
    private var parentBody: CourseListResp? = null
    /**
     * Shared by the FileDownLoadDialog and sendMsgToDialog; it is only assigned in
     * popupResourcePanel, so that method must run before any progress callback touches it.
     */
    lateinit var list :ArrayList<CourseFilesResp2>
    private lateinit var outputFile: File
    private var isSort:Boolean = false
    var learnId: String? = null
    private lateinit var fileDownLoadDialog: FileDownLoadDialog
    companion object {
        /**
         * Packs the course under "data" and learnId under "learnId"; configView reads learnId from
         * these arguments but reads the course from the host activity's intent instead.
         */
        fun getIntance(learnId: String, type: CourseListResp): CurriculumScheduleFragment {
            val courseScheduleFragment = CurriculumScheduleFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", type as Serializable)
            bundle.putString("learnId", learnId)
            courseScheduleFragment.arguments = bundle
            return courseScheduleFragment
        }
    }

    override fun initPresenter(): CurriculumNewSchedulePresenter {
        return CurriculumNewSchedulePresenter()
    }

    override fun configView() {
        parentBody = activity?.intent?.getSerializableExtra("data") as? CourseListResp
        // learnId is later passed to loadResource, enterLiveVideo and
        // LiveRoomController.enterRoom.
        learnId = arguments?.getString("learnId")!!

        toolbar_panel.visibility = View.GONE
        // Seeds the three counters with zero values until scheduleStatusRefresh supplies real
        // numbers.
        total_text.setText(SpannableStringUtils.Builder().append("总共：").append("0节课").setForegroundColor(Color.parseColor("#F76F6F")).create(), TextView.BufferType.SPANNABLE)
        attendance_text.setText(SpannableStringUtils.Builder().append("出勤：").append("0节课").setForegroundColor(Color.parseColor("#F76F6F")).create(), TextView.BufferType.SPANNABLE)
        complete_text.setText(SpannableStringUtils.Builder().append("完成：").append("0%").setForegroundColor(Color.parseColor("#F76F6F")).create(), TextView.BufferType.SPANNABLE)


        recyclerView.adapter = mPresenter?.getAdapter()
        mPresenter?.getAdapter()?.setOnItemChildClickListener { adapter, view, pos ->
            var i = pos
            // The click position counts header views, so one header shifts data indices down by
            // one: a click at position 3 reads item 2.
            if (adapter.headerLayoutCount > 0) {
                i = pos - 1
            }
            if (isDoubleClick()) return@setOnItemChildClickListener
            Debuger.print("setItemClick" + i + "  posi:" + pos)

            val item = adapter.getItem(i) as ScheduleBodyNew
            when (view.id) {
                R.id.resource -> {
                    val obtain = ClipboardUtils.getIntent()

                    obtain?.getSerializableExtra("data") as? CourseListResp
                    mPresenter?.loadResource(item, learnId.toString())
                }

                R.id.live_enter ->
                    if (System.currentTimeMillis() < item.startTime.toLong()) {
                        ToastUtils.showShort("还未到上课时间")
                    } else {
                        // Marks the lesson as signed locally and redraws only that row before
                        // entering the live room.
                        item.isSign=1
                        adapter.notifyItemChanged(i)
                        enterLiveVideo(item)
                    }
            }
        }
        view?.findViewById<ImageView>(R.id.iv_sort)?.setOnClickListener { changeListSort(true) }
      // Lets the presenter drive the refresh widget through a RefreshController.
      mPresenter?.registController(RefreshController(refresh))

    }
    /**
     * Reorders the adapter's rows by index, ascending or descending, and keeps the chosen
     * direction in shared preferences under "listsort". isTouch true flips the stored direction;
     * false only reapplies it, which is what onResume and scheduleStatusRefresh do.
     */
    fun changeListSort(isTouch: Boolean){
        // An empty list leaves both the stored flag and the icon unchanged.
        if(mPresenter?.getAdapter()?.data!!.isEmpty()){
           return
        }
        isSort= SharedPreferencesUtil.getInstance()?.getBoolean("listsort")!!
        if(isTouch) isSort=!isSort
        SharedPreferencesUtil.getInstance()?.putBoolean("listsort",isSort)
        GlideUtil.intoView(
            iv_sort, if(isSort) R.mipmap.s_list_rever else  R.mipmap.s_list_sort)
        // With isSort true the comparator gives descending order: indices 1,2,3 become 3,2,1.
        // Otherwise they stay ascending.
        var message = mPresenter?.getAdapter()?.data!!.sortedWith(Comparator { p0, p1 ->
            if(isSort) p1.index - p0.index
            else p0.index - p1.index
        })
        mPresenter?.getAdapter()?.setNewData(message)
    }
    /**
     * Asks the presenter for the schedule, then prepares the video download manager.
     * loadDownloadInfo(true) reloads known tasks so that download() can later find them in
     * allTasks.
     */
    override fun initData() {
        mPresenter?.loadSchedule()
        if (downloadManager==null){
            downloadManager=DownloadManager.getInstance(baseActivity!!)
        }
        val file1 = baseActivity!!.filesDir
        pathStr =  file1.absolutePath + "/download/"
        downloadManager?.setTargetFolder(pathStr)
        downloadManager?.loadDownloadInfo(true)
    }

    override fun onResume() {
        super.onResume()
        changeListSort(false)
    }
    /**
     * Fills the total, attended and completion counters from the schedule. Any exception is
     * printed, and the remaining counters keep their earlier text.
     */
    override fun scheduleStatusRefresh(model: List<ScheduleBodyNew>?) {
      try {
          total_text.setText(SpannableStringUtils.Builder().append("总共：").append("${model?.size}节课").setForegroundColor(Color.parseColor("#F76F6F")).create(), TextView.BufferType.SPANNABLE)

          // Attendance counts the lessons whose isSign equals 1.
          val filter = model?.filter {
              it.isSign == 1
          }
          Debuger.print("===filter1filter1filter1=============" +model  + "======")

          attendance_text.setText(SpannableStringUtils.Builder().append("出勤：").append("${filter?.size}节课").setForegroundColor(Color.parseColor("#F76F6F")).create(), TextView.BufferType.SPANNABLE)

          // Completion is attended/total*100: 3 of 8 gives 37.5, shown as "37.50%". With 0 lessons
          // the float division yields NaN, and the next check replaces it with 0.
          var s = (filter!!.size.toFloat() / model?.size!! * 100)
          if(model?.size==0){
              s=0F
          }
          var f = DecimalFormat("#0.00")
          Debuger.print("===========" +s  + "=====" +f.format(s)+"======")
          complete_text.setText(SpannableStringUtils.Builder().append("完成：").append("${f.format(s)}%").setForegroundColor(Color.parseColor("#F76F6F")).create(), TextView.BufferType.SPANNABLE)
          // Reapplies the stored sort direction to the refreshed data.
          changeListSort(false)
      }catch (e:Exception){
          e.printStackTrace()
      }
    }

    /**
     * Shows a toast when there are no files. Otherwise it merges each file's saved download state
     * from the database into the item and opens the download dialog over the resulting list.
     */
    override fun popupResourcePanel(data: List<CourseFilesResp2>) {
        if (data.isEmpty()) {
            ToastUtils.showShort("资料文件未上传")
        } else {
            data.forEach {
                // Videos are looked up by downloadId and other files by their full static URL.
                // These are the keys that videoCache (videoId) and cacheFile (url) store.
                val info =
                    if(it.isCourseVideo=="1"){
                        // Copying downloadId into resourceId lets sendMsgToDialog match video
                        // rows, because videoCache stores resourceId as the DownInfo's
                        // coursewareId.
                        it.resourceId = it.downloadId.toLong()
                        DbDownUtil.getInstance().queryDownByVideoId(it.downloadId)
                    }else DbDownUtil.getInstance().queryDownByUrl("https://static.example/${it.resourceUrl}")

                downloadManager?.allTasks?.forEach {
                    Debuger.print("taskStatus:${it.taskStatus}")
                }
                // Files with no saved record keep whatever state the server response gave them.
                if (info != null) {
                    it.downState = info.stateInte
                    it.readLength = info.readLength
                    it.countLength = info.countLength
                    it.savePath = info.savePath
                    it.playBackVideoId = info.videoId.orEmpty()
                    it.liveRoomId = info.roomId
                    it.signalFilePath = info.signalFilePath
                }
            }
            list=data as ArrayList<CourseFilesResp2>
            fileDownLoadDialog = FileDownLoadDialog(
                baseActivity!!,
                list,
                object : FileDownLoadDialog.OnClickListener {
                    // Video rows are opened from their SPUtil JSON, stored in download().onFinish
                    // under the savePath and signalFilePath keys, after storage permission is
                    // granted. Other files open only once their state is FINISH; an empty URL only
                    // shows a toast.
                    override fun onItemListener(itemData: CourseFilesResp2) {
                        if ( itemData.isCourseVideo=="1"){
                            PermissionManager.storagePermission(baseActivity!!) {
                                val s: String = SPUtil.getString(baseActivity!!, itemData.savePath)
                                val s1: String = SPUtil.getString(baseActivity!!, itemData.signalFilePath)
                                val type = object : TypeToken<DownloadModel>() {

                                }.type
                                val downloadModel: DownloadModel? = Gson().fromJson(s,type)
                                val signalModel: DownloadModel? = Gson().fromJson(s1,type)

                                // teachMethod 2 plays a single local video. The other video kinds
                                // need both the video model and the signal model, and nothing
                                // happens if either is missing.
                                if(itemData.teachMethod==2){
                                    downloadModel?.let { PBRoomUI.startPlayLocalVideo(baseActivity!!, it,null)

                                    }
                                }else{
                                    Debuger.print("downloadModel = $downloadModel")
                                    if(downloadModel!=null&&signalModel!=null){
                                        PBRoomUI.enterLocalPBRoom(
                                            baseActivity!!,
                                            downloadModel,
                                            signalModel,
                                            null
                                        )
                                    }
                                }
                            }
                        }else{
                            when {
                                TextUtils.isEmpty(itemData.resourceUrl) -> ToastUtils.showShort("文件路径不能为空")
                                itemData.downState == DownState.FINISH.state -> FileManager.openFile(
                                    baseActivity!!,
                                    itemData.savePath,
                                    itemData.resourceName
                                )
                            }

                        }

                    }

                    // Stores the tapped item back into list at its position, then hands it to the
                    // presenter's registCache. When the user's isMNetworkDownload value is 0 or
                    // absent, a mobile connection first asks for confirmation.
                    override fun onFileState(itemData: CourseFilesResp2, posi: Int) {
                        list[posi] = itemData
                        val mNetworkDownload =
                            DisposalApp.getApp()?.currentUser?.extraInfo?.customerInfo?.isMNetworkDownload
                                ?: 0

                        if (mNetworkDownload == 0) {
                            if (AppUtil.isMobileNet(baseActivity!!)) {
                                CustomDialog.Builder(baseActivity!!)
                                    .setContentView(R.layout.dialog_training_tips_layout)
                                    .setText(R.id.tv_content, "当前为非wifi环境 \n 您确定要下载？")
                                    .addAction(R.id.tv_left, "取消") {

                                    }
                                    .addAction(R.id.tv_right, "确认") {
                                        mPresenter?.registCache(itemData, posi)
                                    }
                                    .show()

                            } else {
                                mPresenter?.registCache(itemData, posi)
                            }
                        } else {
                            mPresenter?.registCache(itemData, posi)
                        }
                    }

                })
        }
    }

    /**
     * Starts a plain-file download into the app's disk files directory. The file is named from
     * resourceName, a dot, and what pathExtension returns for resourceUrl.
     */
    override fun cacheFile(itemData: CourseFilesResp2, position: Int) {
        val url = "https://static.example/${itemData.resourceUrl}"
        Debuger.print( "开始缓存 --------" + url)
        outputFile = File(FileUtil.getDiskFilesDir(baseActivity!!), itemData.resourceName + "." + pathExtension(itemData.resourceUrl))
        val downInfo = DownInfo()
        downInfo.name = itemData.resourceName
        downInfo.coursewareId = itemData.resourceId
        downInfo.scheduleId = itemData.scheduleId
        downInfo.url = url
        // fileType 0 marks plain files here, against 2 for videos in videoCache.
        downInfo.fileType=0
        downInfo.savePath = outputFile.absolutePath
        downInfo.videoId=itemData.downloadId
        downInfo.roomId=itemData.downloadId
        downInfo.updateProgress = true
        // Each callback pushes the DownInfo into the dialog. Only updateProgress asks for
        // throttling, and onComplete also posts BusEvent type 0.
        downInfo.listener = object : HttpDownOnNextListener<DownInfo>() {
            override fun onStart(v: DownInfo) {
                Debuger.print("onStart（）             --》")
                sendMsgToDialog(v, false)
            }

            override fun onError(e: Throwable, v: DownInfo) {
                Debuger.print("onError（）             --》")
                sendMsgToDialog(v, false)
                ToastUtils.showShort( v.name+ " 下载异常")
            }

            override fun updateProgress(v: DownInfo) {
                // The percentage is computed only for the log line: 512 of 2048 bytes logs 25 %.
                val i = (v.readLength * 100.toDouble() / v.countLength).toInt()
                Debuger.print( "updateProgress===" + v.name + "--->" + i + " %")

                sendMsgToDialog(v, true)
            }

            override fun onComplete(v: DownInfo) {
                Debuger.print( "onComplete（）文件保存地址---》" + v.savePath + "  文件url---》" + v.url)
                EventBus.getDefault().post(BusEvent(0, v))
                sendMsgToDialog(v, false)
            }
        }
        HttpDownManager.getInstance().startDown(downInfo)
        // Saving after startDown records the URL key that popupResourcePanel queries when the
        // panel is reopened.
        DbDownUtil.getInstance().save(downInfo)

    }
    /**
     * Running count of throttled progress calls. It is shared by every download, so file and video
     * progress advance the same counter.
     */
    private var filter = 0
    /**
     * Tasks that have had a listener attached in download(), kept so that onDestroy can detach
     * them.
     */
    private val listenedTasks = ArrayList<DownloadTask>()

    /**
     * Creates an SDK download task for a video and then attaches progress tracking through
     * download(). teachMethod 1 creates a playback task keyed by room id with session 0L;
     * teachMethod 2 creates a recorded-video task keyed by video id; other values create nothing.
     */
    override fun videoCache(data: CourseFilesResp2, token: String) {
        val downInfo = DownInfo()
        downInfo.name = data.resourceName
        downInfo.coursewareId = data.resourceId
        downInfo.scheduleId = data.scheduleId
        downInfo.url = data.resourceUrl
        downInfo.fileType=2
        downInfo.downloadType = data.teachMethod
        downInfo.videoId=data.downloadId
        downInfo.roomId=data.downloadId
        downInfo.sessionId=0L
        // savePath starts as the shared download folder. onFinish later replaces it with the
        // task's actual video file path.
        downInfo.savePath = pathStr

        // Repeats the initData setup so the manager and its folder are ready before a task is
        // created.
        if (downloadManager==null){
            downloadManager=DownloadManager.getInstance(baseActivity!!)
        }
        val file1 = baseActivity!!.filesDir
        pathStr =  file1.absolutePath + "/download/"
        downloadManager?.setTargetFolder(pathStr)
        downloadManager?.loadDownloadInfo(true)

            if (data.teachMethod==1){
                Debuger.print("回放--cache")
                Debuger.print("name = ${data.resourceName} /  roomId = ${data.downloadId}")
                downloadManager?.newPlaybackDownloadTask(data.resourceName, data.downloadId.toLong(), 0L, token, "回放下载")?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                        {
                            // Runs on the main thread once the task exists, so the task is now in
                            // allTasks for download() to find. Errors are only printed.
                            download(data,downInfo)
                        },{
                    it.printStackTrace()
                })
            }else if (data.teachMethod==2){
                Debuger.print("录播--cache")
                downloadManager?.newVideoDownloadTask(data.resourceName, data.downloadId.toLong(),  token, "录播下载")?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                    {
                        download(data,downInfo)
                    },{
                        it.printStackTrace()
                    })
            }
        }


    /**
     * Enters the live player with cpId and learnId, using an empty string when learnId is null.
     */
    fun enterLiveVideo(item: ScheduleBodyNew) {
        LiveVideoManager.setupBJYPlayer(item.cpId.toString(),learnId ?: "", baseActivity!!)
    }

    /**
     * Chooses how to enter a lesson from its teachMethod. For 1, a playBackStatus equal to "100"
     * enters with liveRoomId and mode 4, while an empty or other status enters with accessCode and
     * mode 1. For 2, it enters with playBackVideoId and mode 2. For 3, it only shows a toast. Any
     * other value does nothing.
     */
    override fun loadCourseClassDetailFinish(item: CourseInfo?){
        when(item?.teachMethod){
            1->{
                if(item?.playBackStatus.isNullOrEmpty()){
                    LiveRoomController.enterRoom(baseActivity!!,item!!.accessCode, 1, "${item.cpId}",learnId ?: "0", item.cpName ,learnId)
                }else{
                    if(item!!.playBackStatus == "100"){
                        LiveRoomController.enterRoom(baseActivity!!,item.liveRoomId, 4, "${item.cpId}",learnId ?: "0", item.cpName,learnId)
                    }else{
                        LiveRoomController.enterRoom(baseActivity!!,item.accessCode, 1, "${item.cpId}",learnId ?: "0", item.cpName,learnId)
                    }
                }

            }
            2->{
            // 视频回放
                LiveRoomController.enterRoom(baseActivity!!,item!!.playBackVideoId, 2, "${item.cpId}", learnId ?: "0",item.cpName,learnId)
            }
            3->{
                ToastUtils.showShort("面授课,请前往面授地点上课")
            }
        }
    }
    /**
     * Runs under the fragment's monitor, so the counter increment and the list updates from
     * concurrent callers do not interleave. With b true, only every count-th call does any work:
     * with count 30, calls 30, 60 and so on update rows.
     */
    @Synchronized
    fun sendMsgToDialog(downInfo: DownInfo, b: Boolean=false,count:Int=30){
        // i follows the position in list, and that position is the row index passed to the dialog
        // adapter.
        var i=0

        if (b){
            if (++filter % count == 0) {
                list.forEach{
                    if (it.resourceId == downInfo.coursewareId){
                        it.downState = downInfo.stateInte
                        it.readLength = downInfo.readLength
                        it.countLength = downInfo.countLength
                        it.savePath = downInfo.savePath
                        // A null signal path is stored as an empty string.
                        it.signalFilePath=downInfo.signalFilePath?:""
                        fileDownLoadDialog.thisAdapter.notifyItemChanged(i)
                    }
                    i++
                }
            }
        }else{
            list.forEach{
                if (it.resourceId == downInfo.coursewareId){
                    it.downState = downInfo.stateInte
                    it.readLength = downInfo.readLength
                    it.countLength = downInfo.countLength
                    it.savePath = downInfo.savePath
                    it.signalFilePath=downInfo.signalFilePath?:""
                    fileDownLoadDialog.thisAdapter.notifyItemChanged(i)
                }
                i++
            }
        }

    }

    /**
     * Detaches this fragment from the SDK tasks so their callbacks no longer reach it after
     * destruction.
     */
    public override fun onDestroy() {
        listenedTasks.forEach { it.setDownloadListener(null) }
        listenedTasks.clear()
        super.onDestroy()
    }

    /**
     * Saves the video's DownInfo, finds its SDK task, and attaches a listener that mirrors each
     * state change into the database and the dialog. If no task matches, nothing is started.
     */
    fun download(data:CourseFilesResp2,downInfo: DownInfo){
        DbDownUtil.getInstance().save(downInfo)
        var task:DownloadTask?=null
        // Playback tasks match on roomId and recorded ones on videoId. If several tasks match, the
        // last one in allTasks wins.
        downloadManager?.allTasks?.forEach {
            if (it.videoDownloadInfo.roomId==data.downloadId.toLong()&&data.teachMethod==1){
                task=it
            }
            if (it.videoDownloadInfo.videoId==data.downloadId.toLong()&&data.teachMethod==2){
                task=it
            }
        }

        task?.setDownloadListener(object :DownloadListener{


            override fun onStarted(downloadTask: DownloadTask?) {
                Debuger.print("视频下载onStarted ====================")
                downInfo.stateInte=DownState.START.state
                downInfo.readLength= downloadTask?.downloadedLength!!
                downInfo.countLength=downloadTask?.totalLength!!

                // Only playback downloads (teachMethod 1) carry a separate signal file.
                if (data.teachMethod==1){
                    downInfo.signalFilePath=downloadTask?.signalFilePath
                }

                DbDownUtil.getInstance().update(downInfo)
                sendMsgToDialog(downInfo, false)
            }

            override fun onPaused(downloadTask: DownloadTask?) {
                Debuger.print("视频下载onPaused ====================")
                downInfo.stateInte=DownState.PAUSE.state
                downInfo.readLength= downloadTask?.downloadedLength!!
                downInfo.countLength=downloadTask?.totalLength!!

                if (data.teachMethod==1){
                    downInfo.signalFilePath=downloadTask?.signalFilePath
                }
                DbDownUtil.getInstance().update(downInfo)
                sendMsgToDialog(downInfo, false)
            }

            override fun onProgress(downloadTask: DownloadTask?) {
                // The percentage is used only for logging. Dialog updates are thinned to every
                // 20th shared call, but the database is updated on every progress event.
                val i = (downloadTask?.downloadedLength!! * 100.toDouble() / downloadTask?.totalLength!!).toInt()

                Debuger.print( "视频下载onProgress===" + downloadTask?.videoFileName + "--->" + i + " %")
                downInfo.stateInte=DownState.DOWN.state
                downInfo.readLength= downloadTask?.downloadedLength!!
                downInfo.countLength=downloadTask?.totalLength!!
                downInfo.speed= downloadTask?.speed

                sendMsgToDialog(downInfo, true,20)

                DbDownUtil.getInstance().update(downInfo)
            }

            override fun onFinish(downloadTask: DownloadTask?) {

                try {
                    downInfo.stateInte=DownState.FINISH.state
                    downInfo.readLength= downloadTask?.downloadedLength!!
                    downInfo.countLength=downloadTask?.totalLength!!
                    // The real video path becomes savePath, which is also the preference key
                    // written just below.
                    downInfo.savePath=downloadTask?.videoFilePath

                    if (data.teachMethod==1){
                        downInfo.signalFilePath=downloadTask?.signalFilePath
                    }


                    Debuger.print("${Gson().toJson(downloadTask!!.videoDownloadInfo)}=========================")
                    // Stores the two SDK models as JSON under the video path and the signal path.
                    // onItemListener reads them back as DownloadModel objects for offline play.
                    SPUtil.putString(baseActivity!!,downInfo.savePath,Gson().toJson(downloadTask!!.videoDownloadInfo))
                    SPUtil.putString(baseActivity!!,downInfo.signalFilePath,Gson().toJson(downloadTask!!.signalDownloadInfo))
                    Debuger.print(SPUtil.getString(baseActivity!!,downInfo.savePath))
                    DbDownUtil.getInstance().update(downInfo)
                    sendMsgToDialog(downInfo, false)
                    // BusEvent type 2 announces a finished video. If any earlier step throws, this
                    // event is not posted.
                    EventBus.getDefault().post(BusEvent(2, downInfo))
                }catch (e:Exception){
                    e.printStackTrace()
                }



            }

            override fun onDeleted(downloadTask: DownloadTask?) {
                Debuger.print("视频下载onDeleted ====================")
            }

            override fun onError(downloadTask: DownloadTask?, error: HttpException?) {
                Debuger.print("视频下载onError ====================")
                downInfo.stateInte=DownState.ERROR.state
                downInfo.readLength= downloadTask?.downloadedLength!!
                downInfo.countLength=downloadTask?.totalLength!!

                if (data.teachMethod==1){
                    downInfo.signalFilePath=downloadTask?.signalFilePath
                }
                DbDownUtil.getInstance().update(downInfo)
                sendMsgToDialog(downInfo, false)
            }
        })
        // Remembered here so that onDestroy can remove the listener.
        task?.let { listenedTasks.add(it) }
        task?.start()
    }
    override fun getLayoutId(): Int = R.layout.activity_curriculum_schedule
}
