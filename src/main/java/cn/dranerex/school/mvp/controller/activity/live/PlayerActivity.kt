/*
 * Plays an on-demand video by id and token, then reports the viewing session when the screen
 * stops. enterRoom checks its inputs and starts the activity. onCreate builds a lifecycle-bound
 * player, attaches it to the BJYVideoView, handles back, fullscreen and close actions, and starts
 * playback. A playing-time listener keeps myCurrentTime current, and onStop posts it with the
 * start and end times through requestApi. requestLayout and isLand keep the view size, the
 * player's fullscreen state and the close button in step with the orientation.
 */
package cn.dranerex.school.mvp.controller.activity.live

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.dranerex.school.R
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.HttpService
import cn.dranerex.school.scheduler.DisposalApp
import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.VideoPlayerFactory
import com.baijiayun.videoplayer.event.BundlePool
import com.baijiayun.videoplayer.ui.activity.BaseActivity
import com.baijiayun.videoplayer.ui.widget.BJYVideoView
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.TimeUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Locale

class PlayerActivity : BaseActivity() {
    companion object {
        interface OnEnterRoomFailedListener {
            fun onEnterRoomFailed(msg: String)
        }

        /**
         * Refuses to start when videoId <= 0 or the token is empty, and reports the reason through
         * the listener if one is given; for example, videoId 0 reports "invalid video id".
         */
        fun enterRoom(
            context: Context,
            videoId: Long,
            videoToken: String,
            scheduleId: String,
            majorId: Long,
            onEnterRoomFailedListener: OnEnterRoomFailedListener? = null
        ) {
            if (videoId <= 0) {
                try {
                    onEnterRoomFailedListener?.onEnterRoomFailed("invalid video id")
                } catch (e: Exception) {
                    onEnterRoomFailedListener?.onEnterRoomFailed("invalid video id")
                }
                return
            }
            if (TextUtils.isEmpty(videoToken)) {
                onEnterRoomFailedListener?.onEnterRoomFailed("invalid video token")
                return
            }
            context.startActivity(Intent(context, PlayerActivity::class.java).apply {
                putExtra("video_id", videoId)
                putExtra("video_token", videoToken)
                putExtra("scheduleId", scheduleId)
                putExtra("majorId", majorId)
                Debuger.print("=======${majorId}===============")
            })
        }

    }

    /**
     * Player built in onCreate and shared with the video view and the playing-time listener; null
     * before onCreate.
     */
    private var builder: IBJYVideoPlayer? = null
    private var startTime = ""
    private var endTime = ""
    /**
     * Last playing position reported by the player; it stays 0 if playback never reports.
     */
    private var myCurrentTime = 0
    private var majorId: Long = 0
    private var scheduleId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)

        val videoId = intent.getLongExtra("video_id", 0)
        // toString() turns a missing extra into the text "null" rather than a null reference.
        val videoToken = intent.getStringExtra("video_token").toString()
        // The intent must carry scheduleId, or `!!` throws here.
        scheduleId = intent.getStringExtra("scheduleId")!!
        majorId = intent.getLongExtra("majorId", 0)

        val bjyVideoView = findViewById<BJYVideoView>(R.id.bjyvideoview)
        builder = VideoPlayerFactory.Builder()
            .setSupportBackgroundAudio(false)   // 是否支持后台音频播放
            .setSupportLooping(true)            // 是否支持列表循环
            .setSupportBreakPointPlay(true)     // 是否支持断点播放
            .setLifecycle(lifecycle)
            .build()

        bjyVideoView.initPlayer(builder)
        // Only the two event codes below are handled; all other component events are ignored.
        bjyVideoView.setComponentEventListener { event, bundle ->
            when (event) {
                // 返回
                -80007 -> {
                    // In landscape, back returns to portrait and shows the close button again;
                    // only in portrait does back finish the activity.
                    if (isLandscape) {
                        isLand(false)
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    } else finish()
                }
                // 切换全屏
                -80006 -> {
                    // isLandscape is read before the new orientation is requested, so landscape
                    // goes to portrait and portrait goes to landscape.
                    if (isLandscape) isLand(false) else isLand(true)
                    requestedOrientation = if (isLandscape) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }
        val iv_close = findViewById<View>(R.id.iv_close)
        iv_close?.setOnClickListener {
            finish()
        }
        // Every link in the chain may be null, and toString() on null gives "null", so the view
        // can receive the text "null" as name or id.
        val userInfo = DisposalApp.getApp()?.getCurrentUser()?.extraInfo?.customerInfo
        bjyVideoView.setUserInfo(userInfo?.customerName.toString(), userInfo?.customerId.toString())
        bjyVideoView.setupOnlineVideoWithId(videoId, videoToken) // 点播
        // Sends a watch notice for this schedule, with an empty second argument, once playback has
        // been set up.
        LiveRoomController.sendWatch(scheduleId, "")
        // The screen starts in portrait layout, with the close button visible.
        isLand(false)

        startTime =
            TimeUtils.millis2String(System.currentTimeMillis(), SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA))
        scheduleId = intent.getStringExtra("scheduleId")!!

        // Each callback overwrites myCurrentTime, so onStop sends the last position reported
        // before the stop.
        builder?.addOnPlayingTimeChangeListener { currentTime, totalTime ->

            Debuger.print("=======当前时间：${currentTime}, 总时间：${totalTime}===============")
            myCurrentTime = currentTime
        }
    }

    /**
     * The close button is hidden while in fullscreen landscape and shown otherwise; the safe call
     * skips a layout without that view.
     */
    fun isLand(bool: Boolean) {
        if (bool) {
            val iv_close = findViewById<View>(R.id.iv_close)
            iv_close?.setVisibility(View.GONE)
        } else {
            val iv_close = findViewById<View>(R.id.iv_close)
            iv_close?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The cast needs the video view's parent to be a LinearLayout; any other parent type throws
     * ClassCastException.
     */
    override fun requestLayout(isLandscape: Boolean) {
        super.requestLayout(isLandscape)
        val params =
            findViewById<BJYVideoView>(R.id.bjyvideoview).layoutParams as LinearLayout.LayoutParams
        if (isLandscape) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            // Keeps a 16:9 ratio from the screen's width (params.width is MATCH_PARENT) using integer
            // division. For example, width 1080 gives height 1080 * 9 / 16 = 607.
            params.height = resources.displayMetrics.widthPixels * 9 / 16
        }
        // The new size is applied before the player is told the fullscreen state, so its controls
        // match the resized view.
        findViewById<BJYVideoView>(R.id.bjyvideoview).setLayoutParams(params)
        // 通知播放器切换全屏状态
        findViewById<BJYVideoView>(R.id.bjyvideoview).sendCustomEvent(
            -80006,
            BundlePool.obtain(isLandscape)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the video view after the base activity has run its own teardown.
        findViewById<BJYVideoView>(R.id.bjyvideoview).onDestroy()
    }

    /**
     * Runs on every stop, so leaving and returning sends one record per stop, each with the start
     * time taken in onCreate.
     */
    override fun onStop() {
        super.onStop()
        endTime =
            TimeUtils.millis2String(System.currentTimeMillis(), SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA))
        requestApi({
            // Here the schedule goes under cpId and majorId under learnId, and point carries the
            // last playing position.
            it?.makeStatisticsSchedule(makeCustomerIdMap("startTime" to startTime, "startTime" to startTime, "endTime" to endTime, "point" to myCurrentTime.toString(), "cpId" to scheduleId, "learnId" to majorId.toString()))
        }, object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun doNext(model1: BaseInfo.BaseInfoImpl) {
            }

            override fun onErr(errCode: Int, errMsg: String) {
            }

        })


    }

    /**
     * Returns the subscription, or null after reporting an error through observerImp when the
     * request is refused, cannot be built or throws.
     */
    private fun <A> requestApi(
        fun0: (HttpService?) -> Observable<A>?,
        observerImp: ObserverImp<in A>
    ): Disposable? {
        try {
            val app = DisposalApp.getApp()
            // With an expired login, the request is dropped only if the observer wants API
            // failures handled; otherwise it is still sent.
            if (app != null && app.isLoginLose()) {//登陆失效了
                if (observerImp.shouldApiHandler) {//判断是否需要看api接口调用失败
                    observerImp.onError(ExitException())
                    return null
                }
            }
            val subscribe = fun0(HttpManager.projectWorkHttpService)
                ?.compose(ScheduleObserverTransformer.getInstance())
                ?.subscribe({
                    // A null item is turned into a connection error rather than passed to onNext.
                    if (it == null) {
                        observerImp.onError(Throwable("连接错误"))
                    } else {
                        observerImp.onNext(it)
                    }
                }, {
                    observerImp.onError(it)
                })


            // A null result here means fun0 produced no observable, and this is reported as a
            // parameter error.
            if (subscribe == null) {
                observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                return null
            }

            return subscribe
        } catch (e: Exception) {
            // Exceptions during setup or subscription are logged and reported as a parameter
            // error, and the method then returns null.
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
        return null
    }
}
