/*
 * Runs a replay room: a BJY video player at the top and PBRoomInfoFragment below. getCollectStatus
 * receives each lesson the panel loads, chooses the video id, reports the previous lesson's watch
 * and starts the new video. The activity asks the panel to collect, share, award watch time and
 * record watches. These calls share the current course, the playing id and the watch counters
 * startTime, myCurrentTime and watchedSeconds. Leaving goes through onBackPressed, which may first
 * ask for an evaluation, and every onStop reports the watch so far.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.EvaluateQuestionAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.communication.HttpService
import cn.dranerex.school.communication.request.ShareInfoReq
import cn.dranerex.school.communication.response.CourseClassDetailResp2
import cn.dranerex.school.communication.response.EvaluateQuestionResp
import cn.dranerex.school.communication.response.MyShareListResp2
import cn.dranerex.school.base.http.AppRequest
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.contract.EmptyContract
import cn.dranerex.school.mvp.controller.activity.live.PBRoomInfoFragment
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.EmptyPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.widget.GlideUtil

import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.VideoPlayerFactory
import com.baijiayun.videoplayer.event.BundlePool
import com.baijiayun.videoplayer.ui.widget.BJYVideoView
import com.galvebex.baselibrary.utils.ToastUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * 回放教室: plays a recorded class or the replay of a live class, with the course panel
 * (PBRoomInfoFragment) below the player. Started by LiveVideoManager, MyPBRoomUI.enterPBRoom and
 * LiveRoomController with the extras "scheduleId" (cpId), "learnId" and "pb_room_id"; the video id
 * and token come with the course detail the panel loads.
 */
class MyPBRoomActivityNew : BaseActivity<EmptyContract.View, EmptyContract.Presenter>(), EmptyContract.View {

    /** The course detail of the lesson on screen, set each time the panel loads one. */
    var mData_Course: CourseClassDetailResp2? = null

    private var infoFragment: PBRoomInfoFragment? = null
    private var player: IBJYVideoPlayer? = null
    private val disposables = CompositeDisposable()
    private var scheduleId = ""
    private var learnId = ""
    private var roomId = ""
    /**
     * Empty until a video has started; reportWatch and the lesson-switch check both depend on
     * this.
     */
    private var playingId = ""
    /**
     * Wall-clock start of the current reporting interval, moved forward by each reportWatch.
     */
    private var startTime = 0L
    private var myCurrentTime = 0
    /**
     * Starts at -1 so that the player's first tick, at time 0, already counts as a watched second.
     */
    private var lastPlayingTime = -1
    private var watchedSeconds = 0
    /**
     * 1 means the lesson is collected; this is flipped locally on each tap.
     */
    private var isCollect = 0
    /**
     * Set once, so a second back press finishes even if the evaluation request fails or shows
     * nothing.
     */
    private var evaluateAsked = false

    override fun initPresenter(): EmptyPresenter = EmptyPresenter()

    override fun getLayoutId(): Int = R.layout.activity_pb_room_new

    override fun configView() {
        scheduleId = intent.getStringExtra("scheduleId") ?: ""
        learnId = intent.getStringExtra("learnId") ?: ""
        // Without the extra, roomId is "0". If the course also has no video ids, this parses to 0
        // in getCollectStatus and gives the "视频暂未生成" toast instead of playing.
        roomId = intent.getStringExtra("pb_room_id") ?: "0"
        startTime = System.currentTimeMillis()

        val videoView = findViewById<BJYVideoView>(R.id.bjyvideoview)
        // Playback does not continue in the background and does not loop. Break-point play lets a
        // video resume where it stopped, and the player follows this activity's lifecycle.
        player = VideoPlayerFactory.Builder()
                .setSupportBackgroundAudio(false)
                .setSupportLooping(false)
                .setSupportBreakPointPlay(true)
                .setLifecycle(lifecycle)
                .build()
        videoView.initPlayer(player)
        val userInfo = DisposalApp.getApp()?.getCurrentUser()
        videoView.setUserInfo(userInfo?.realName.toString(), userInfo?.customerId.toString())
        videoView.setComponentEventListener { event, _ ->
            when (event) {
                // 返回
                -80007 -> if (isLandscape()) setLandscape(false) else onBackPressed()
                // 切换全屏
                -80006 -> setLandscape(!isLandscape())
            }
        }
        // Any change of the reported time counts as one tick, so a seek also adds only one second
        // to watchedSeconds.
        player?.addOnPlayingTimeChangeListener { currentTime, _ ->
            myCurrentTime = currentTime
            // One tick a second while the video plays; every 30 minutes watched earn points.
            if (currentTime != lastPlayingTime) {
                lastPlayingTime = currentTime
                watchedSeconds++
                if (watchedSeconds % 1800 == 0) {
                    // At 1800 ticks this sends "30", and at 3600 it sends "60": the minutes
                    // watched since this video started, with the current cpId.
                    infoFragment?.getWatchMoney("${watchedSeconds / 60}", currentCpId())
                }
            }
        }

        findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.iv_collect).setOnClickListener {
            val course = mData_Course?.courseInfo ?: return@setOnClickListener
            // The state sent is the one before the tap; the local flag and icon then change at
            // once, without waiting for the panel's request.
            infoFragment?.collectTraining(course.cpId.toString(), isCollect, course.courseId)
            isCollect = if (isCollect == 1) 0 else 1
            showCollect()
        }
        findViewById<View>(R.id.iv_share).setOnClickListener { showShareDialog() }
        findViewById<View>(R.id.iv_call_teacher).setOnClickListener { infoFragment?.getCallTeacherInfo() }

        // The panel receives the schedule and learn ids and loads the course.
        // commitAllowingStateLoss still adds it if the state was already saved.
        infoFragment = PBRoomInfoFragment(scheduleId, learnId, null)
        supportFragmentManager.beginTransaction().replace(R.id.fl_info, infoFragment!!).commitAllowingStateLoss()
    }

    override fun initData() {
    }

    /**
     * Until a course has loaded, the schedule id from the intent is used as the cpId.
     */
    private fun currentCpId() = mData_Course?.courseInfo?.cpId?.toString() ?: scheduleId

    /**
     * This reads the orientation this activity requested, not the device's current orientation.
     */
    private fun isLandscape() = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

    private fun setLandscape(landscape: Boolean) {
        requestedOrientation = if (landscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Landscape hides the course panel and gives the player the whole screen. The custom event
        // tells the video view which mode it is now in.
        findViewById<View>(R.id.fl_info).visibility = if (landscape) View.GONE else View.VISIBLE
        findViewById<BJYVideoView>(R.id.bjyvideoview).sendCustomEvent(-80006, BundlePool.obtain(landscape))
    }

    /**
     * The panel loaded a lesson (the first one or one picked from its list): the collect mark is
     * shown and the lesson's video plays, unless it is already playing.
     */
    fun getCollectStatus(model: CourseClassDetailResp2?) {
        val course = model?.courseInfo ?: return
        // Example: with teachMethod 2 and playBackVideoId "900", id is "900". With no playback id
        // but liveRoomId "700", id is "700". With both empty, the roomId extra is used.
        val id = when {
            course.teachMethod == 2 && course.playBackVideoId.isNotEmpty() -> course.playBackVideoId
            course.liveRoomId.isNotEmpty() -> course.liveRoomId
            else -> roomId
        }
        // The watch of the lesson left behind is reported before the next one takes its place.
        if (playingId.isNotEmpty() && id != playingId) reportWatch()
        mData_Course = model
        isCollect = course.isCollect
        showCollect()
        // Reloading the lesson already on screen refreshes only the collect mark; playback and
        // counters continue.
        if (id == playingId) return
        val videoId = id.toLongOrNull() ?: 0L
        if (videoId <= 0) {
            ToastUtils.showShort("视频暂未生成")
            return
        }
        // The counters restart so that rewards and reports for the new video begin at zero.
        playingId = id
        startTime = System.currentTimeMillis()
        myCurrentTime = 0
        watchedSeconds = 0
        findViewById<BJYVideoView>(R.id.bjyvideoview).setupOnlineVideoWithId(videoId, course.token)
    }

    private fun showCollect() {
        GlideUtil.intoView(findViewById(R.id.iv_collect), if (isCollect == 1) R.mipmap.icon_shoucang2 else R.mipmap.icon_shoucang)
    }

    /** The chat panel takes the place of the lesson list. */
    fun setChatFragmentVis(visible: Boolean) {
        findViewById<View>(R.id.fl_chat).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showMoneyDialog(money: Int, time: String) {
        val builder = CustomDialog.Builder(this).setContentView(R.layout.dialog_h5_dialog_tanchuan)
        // money is the award count and time the minutes studied, shown as sent.
        builder.find<TextView>(R.id.tv_ai_count).text = "爱币+$money"
        builder.find<TextView>(R.id.tv_lianxu_count).text = "已经连续学习${time}分钟啦!"
        builder.find<TextView>(R.id.tv_shouxia).setOnClickListener { builder.dissmiss() }
        builder.find<ImageView>(R.id.iv_dismiss).setOnClickListener { builder.dissmiss() }
        builder.show()
    }

    /** Share text and times are edited, then the panel creates the share link (editShareInfo). */
    private fun showShareDialog() {
        val course = mData_Course?.courseInfo ?: return
        val builder = CustomDialog.Builder(this).setContentView(R.layout.dialog_try_see)
        val content = builder.find<EditText>(R.id.et_content)
        val contentCount = builder.find<TextView>(R.id.tv_content_count)
        val freeTime = builder.find<TextView>(R.id.tv_shikan_count)
        val shareTime = builder.find<TextView>(R.id.tv_share_count)
        content.addTextChangedListener(MyPBRoomActivityNewStudyTextWatcher(contentCount))
        content.setText("我正在学习《${course.cpName}》，老师讲的课真不错哦！")
        freeTime.text = "10分钟"
        shareTime.text = "24小时"
        // removeSuffix strips the units before sending, so "24小时" becomes "24" and "10分钟" becomes
        // "10". The dialog is closed before the request starts.
        val share = { media: SHARE_MEDIA ->
            builder.dissmiss()
            infoFragment?.editShareInfo(ShareInfoReq(content.text.toString().trim(),
                    shareTime.text.toString().removeSuffix("小时"), freeTime.text.toString().removeSuffix("分钟"),
                    0, course.empId, course.teachName, course.cpId.toString(), course.cpName, course.playUrl), media)
        }
        builder.find<ImageView>(R.id.iv_wechat).setOnClickListener { share(SHARE_MEDIA.WEIXIN) }
        builder.find<ImageView>(R.id.iv_friend).setOnClickListener { share(SHARE_MEDIA.WEIXIN_CIRCLE) }
        builder.find<ImageView>(R.id.iv_dismiss).setOnClickListener { builder.dissmiss() }
        builder.show()
    }

    /** The share link is ready: the lesson page goes to the chosen platform. */
    fun showEditShareInfo(model: MyShareListResp2, type: SHARE_MEDIA?) {
        // The auth token is URL-encoded so that its characters cannot break the query string.
        val url = Constant.BASE_H5_URL + "inApp/courseDetail?scheduleId=${model.scheduleId}" +
                "&inviteId=${Uri.encode(DisposalApp.app?.currentUser?.auth_token)}&shareId=${model.id}"
        val web = UMWeb(url).apply {
            title = model.content
            setThumb(UMImage(this@MyPBRoomActivityNew, "https://cdn.example/appSharePic/logo.jpg"))
            description = model.content
        }
        // The shared text, title and description are all the share content returned by the panel;
        // ShareListener only shows a toast for each outcome.
        ShareAction(this).setPlatform(type).withText(model.content).withMedia(web).setCallback(ShareListener()).share()
    }

    /** Sends a request with the app's service and keeps it until the room closes. */
    fun <T> requestApi(request: (HttpService?) -> Observable<T>?, observer: ObserverImp<T>) {
        // A request that returns a disposable is kept in disposables, and onDestroy cancels it.
        AppRequest.requestApi(request, observer)?.let { disposables.add(it) }
    }

    /** Evaluation questions, one page each; the last page submits and closes the room. */
    fun showEvaluateDialog2(model: EvaluateQuestionResp) {
        val questions = model.body
        // With no questions there is nothing to evaluate, so the room closes at once.
        if (questions.isNullOrEmpty()) {
            finish()
            return
        }
        val builder = CustomDialog.Builder(this).setContentView(R.layout.dialog_evaluate_question)
        val recyclerView = builder.find<RecyclerView>(R.id.rv_evaluate)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapter = EvaluateQuestionAdapter()
        adapter.setOnSelectionListener(object : EvaluateQuestionAdapter.OnSelectionListener {
            override fun onSelect(postion: Int, mSelect: Int) {
                // The adapter position minus its header count gives the data index; getOrNull
                // ignores positions outside the data. mSelect must be 0 to 3, for example 2 gives
                // "C".
                adapter.data.getOrNull(postion - adapter.headerLayoutCount)?.selectValue = listOf("A", "B", "C", "D")[mSelect]
            }
        })
        adapter.setNewData(questions)
        adapter.setOnItemChildClickListener(MyPBRoomActivityNewItemClickListener(true, adapter, this, recyclerView, adapter, builder))
        recyclerView.adapter = adapter
        // Closing the dialog also leaves the room without submitting.
        builder.find<ImageView>(R.id.iv_dismiss).setOnClickListener {
            builder.dissmiss()
            finish()
        }
        builder.show()
    }

    /** Moves the evaluation list from question old to question position. */
    fun selectPosition(recyclerView: RecyclerView, position: Int, old: Int, smooth: Boolean) {
        // The old item is redrawn first so that it loses its current-question look.
        recyclerView.adapter?.notifyItemChanged(old)
        if (smooth) {
            val scroller = MyPBRoomActivityNewSmoothScroller(this)
            scroller.targetPosition = position
            recyclerView.layoutManager?.startSmoothScroll(scroller)
        } else {
            recyclerView.scrollToPosition(position)
        }
    }

    /** Leaving asks once for the lesson's evaluation when it has none yet. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key uses the same path as the back button, so the landscape and evaluation
        // steps also apply.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // The first press in landscape only returns to portrait.
        if (isLandscape()) {
            setLandscape(false)
            return
        }
        // Only a loaded course with isEvaluation 0 asks for questions; without a course, the room
        // simply closes.
        if (!evaluateAsked && mData_Course?.courseInfo?.isEvaluation == 0) {
            evaluateAsked = true
            requestApi(MyPBRoomActivityNewEvaluateQuestionRequest, MyPBRoomActivityNewEvaluateObserver(this))
            return
        }
        finish()
    }

    /** Reports the watch since startTime; the next report starts where this one ends. */
    private fun reportWatch() {
        val now = System.currentTimeMillis()
        // Example: startTime 10:00, now 10:05 reports that span with the player position. The next
        // report then starts at 10:05, so spans never overlap.
        infoFragment?.setWatchRecord(startTime, now, myCurrentTime, currentCpId(), learnId)
        startTime = now
    }

    override fun onStop() {
        super.onStop()
        // This runs on each stop, for example when the app goes to the background, but only once a
        // video has started.
        if (playingId.isNotEmpty()) reportWatch()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending requests are cancelled so their observers do not reach a destroyed activity.
        disposables.clear()
        findViewById<BJYVideoView>(R.id.bjyvideoview)?.onDestroy()
        // Share SDK resources held for this activity are released.
        UMShareAPI.get(this).release()
    }

    class ShareListener : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA?) {
        }

        override fun onResult(share_media: SHARE_MEDIA?) {
            ToastUtils.showShort("分享成功！")
        }

        override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
            ToastUtils.showShort("分享失败！")
        }

        override fun onCancel(share_media: SHARE_MEDIA?) {
            ToastUtils.showShort("分享取消！")
        }
    }
}
