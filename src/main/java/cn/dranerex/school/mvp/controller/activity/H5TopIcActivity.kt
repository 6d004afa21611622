/*
 * Shows a web page inside the app and connects it to native features: sharing, marking as a
 * favourite, saving images, picking photos, signing contracts and fullscreen video. The start URL
 * and the feature flags come from intent extras, which init reads once when configView runs. After
 * that, the WebViewClient, the gesture and long-press listeners and the JSInterface bridge react
 * to the page. They share state through the activity's fields: the page kind in collectType, the
 * course or teacher data the page reports, and the share_* texts. Calls from the page arrive on a
 * background thread, so work on views is posted to the WebView or run on the UI thread, and
 * scripts are sent back to the page through evaluateJavascript.
 */
package cn.dranerex.school.mvp.controller.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Base64
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.base.ext.loadSameHostOrBrowse
import cn.dranerex.school.communication.request.ShareInfoReq3
import cn.dranerex.school.communication.response.H5ScheduleInfo
import cn.dranerex.school.communication.response.H5TeachInfo
import cn.dranerex.school.communication.response.MyShareListResp2
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.manager.PermissionManager
import cn.dranerex.school.mvp.contract.H5TopIcContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.H5TopIcPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.scheduler.GlideApp
import cn.dranerex.school.utils.DensityUtil
import cn.dranerex.school.widget.dialog.ItemLongClickedPopWindow
import cn.dranerex.school.widget.like.LikeButton
import cn.dranerex.school.widget.like.OnLikeListener

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.alias.PictureSelectorUtils
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.layoutParamsMargin
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Activity and presenter view in one class; the presenter answers through editShareInfoFinish and
 * getWatchMoneyFinish.
 */
class H5TopIcActivity : BaseActivity<H5TopIcContract.View, H5TopIcContract.Presenter>(), H5TopIcContract.View {
    /**
     * Set only in init; onKeyDown, onOptionsItemSelected and onPageFinished dereference it with
     * !!, so init must have run first.
     */
    var wv: WebView? = null
    /**
     * Used only to record where the last long press happened.
     */
    var gestureDetector: GestureDetector? = null
    var showShare = false
    var showCollect = false
    /**
     * Default share texts read from the extras; shareAction overwrites them for course and teacher
     * pages, and Boardlistener reads them when a platform is tapped.
     */
    var share_imgUrl = ""; var share_shareUrl = ""; var share_title = ""; var share_content = ""
    var collect: LikeButton? = null
    /**
     * Sent to the presenter as an Int, so it must hold digits; liked and unLiked prefer the id the
     * page has reported.
     */
    var collectId: String? = null
    /**
     * "2" marks a course page and "3" a teacher page; it is set from the extras and again by
     * onLoadResource whenever the current URL matches.
     */
    var collectType: String? = null
    /**
     * Last favourite state reported by the page (0 or 1); it is sent to the presenter before being
     * flipped by liked or unLiked.
     */
    var isMarked = 0//是否已收藏
    /**
     * Read with a default of 1; only the value 2 changes behaviour, by handing the URL to another
     * app.
     */
    var type = 0
    /**
     * 2 and 3 ask the presenter for a share record first; any other value opens the share board
     * straight away.
     */
    var shareType: Int = 0
    var modelShareData: MyShareListResp2? = null
    /**
     * Both are filled by getCollectStatusFunc from JSON returned by the page and stay null until
     * the page answers.
     */
    var mDataScheduleInfo: H5ScheduleInfo? = null
    var mDataTeachInfo: H5TeachInfo? = null
    /**
     * Coordinates relative to the WebView, recorded on long press and used to place the save-image
     * popup.
     */
    var downX: Int = 0
    var downY: Int = 0
    var imgurls: String = ""
    var flVideoContainer: FrameLayout? = null
    var toolbar_panel: ConstraintLayout? = null
    /**
     * Self reference assigned in init; youMengShare and getWatchMoneyFinish use it with !!, so
     * they need init to have run.
     */
    var activity: H5TopIcActivity? = null
    var titleTv:TextView? = null

    /**
     * Forces a single line so long page titles do not wrap the toolbar.
     */
    override fun updateTitle(title: String) {
        findViewById<TextView>(R.id.support_title_h5)?.setSingleLine(true)
        findViewById<TextView>(R.id.support_title_h5)?.text = title
    }

    /**
     * Back on the WebView steps back through the page history, or closes the activity when there
     * is none. On a course page it first asks the page to run AppFn.statisticsSchedule.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && wv != null) {
            if (collectType == "2") {
                // Posted so the script runs on the WebView's thread after the current key event
                // has been handled.
                wv?.post {
                    wv?.evaluateJavascript("javascript:AppFn.statisticsSchedule()", object : ValueCallback<String> {
                        override fun onReceiveValue(value: String?) {
                            Debuger.print("====ccc==================")
                        }
                    })
                }
            }
            wv!!.let {
                    if (it.canGoBack()) {
                        it.goBack()
                    } else {
                        finish()
                    }
                }
        }
        return false
    }

   override fun initPresenter(): H5TopIcPresenter? {
        return H5TopIcPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_h5_topic
    }

    override fun initData() {

    }
    /**
     * Presenter callback for editShareInfo; passing the model lets shareAction append its shareId
     * in the default branch.
     */
    override fun editShareInfoFinish(model: MyShareListResp2) {
        this.modelShareData = model
        shareAction(model)
    }
    override fun configView() {
        init()
    }

    /**
     * Does nothing here; the page URL comes from the intent in init.
     */
    override fun loadUrl(url: String, appendToken: Boolean) {

    }

    /**
     * Start URL; it is passed to loadSameHostOrBrowse for every link, and signContractFunc reads
     * the mappingId query parameter from it.
     */
    var urls = ""
    /**
     * Wires the toolbar, reads the extras, configures the WebView and its listeners, loads the
     * start URL and then sets up the favourite button. Any exception inside the try, such as a
     * missing required extra, skips the rest of the WebView setup and shows a toast. The favourite
     * setup after the try still runs.
     */
    private fun init() {
        findViewById<TextView>(R.id.support_back_h5)?.drawableRes(R.mipmap.icon_zuojiantou)
        // Adds a right margin of 10dp to the share button.
        findViewById<TextView>(R.id.support_right_h5)!!.layoutParamsMargin(0,0,dip(10),0)

        doOnBackPressedEvent(R.id.support_back_h5)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        titleTv = findViewById<TextView>(R.id.support_title_h5)
        activity = this
        updateTitle("")
        try {
            // The url extra is required; if it is missing, !! throws and the catch below shows the
            // failure toast.
            urls = intent.getStringExtra("url")!!
            Debuger.print("===========$urls===========")
            showShare = intent.getBooleanExtra("showShare", false)
            showCollect = intent.getBooleanExtra("showCollect", false)
            type = intent.getIntExtra("type", 1)
            shareType = intent.getIntExtra("shareType", 0)
            // When sharing is on, all four share extras are required in the same way.
            if(showShare){
                share_imgUrl = intent.getStringExtra("imgUrl")!!
                share_shareUrl = intent.getStringExtra("shareUrl")!!
                share_title = intent.getStringExtra("title")!!
                share_content = intent.getStringExtra("content")!!
                findViewById<TextView>(R.id.support_right_h5)?.drawableRes(R.mipmap.icon_new_fenxiang)
                findViewById<TextView>(R.id.support_right_h5)?.setOnClickListener {
                    // A missing app instance or an expired login opens the login screen instead of
                    // sharing.
                    if (DisposalApp.app == null || DisposalApp.app!!.isLoginLose) {
                        (DisposalApp.app)?.openLogin()
                        return@setOnClickListener
                    }
                    when (shareType) {
                        // Course shares need the schedule id and name the page reported, or empty
                        // strings if it has not reported yet. The share board only opens when
                        // editShareInfoFinish arrives.
                        2 -> {
                            //课程分享
                            val shareId = mDataScheduleInfo?.scheduleId ?: ""
                            val shareTitle = mDataScheduleInfo?.scheduleName ?: ""
                            val info = ShareInfoReq3("", shareId, shareTitle, 2)
                            mPresenter?.editShareInfo(info) }
                        3 -> {
                            // Fixed record with id "1" and type 3; this also waits for
                            // editShareInfoFinish.
                            val info = ShareInfoReq3("", "1", "自考奖学金", 3)
                            mPresenter?.editShareInfo(info) }
                        else -> {
                            shareAction(null)//默认
                        }
                    }
                }
            }


            // The id is resolved through the share library's R class, so the layout's WebView must
            // use the id named webView.
            wv = findViewById<WebView>(com.umeng.socialize.core.R.id.webView)
            collect = findViewById(R.id.support_fav_h5)
            flVideoContainer = findViewById(R.id.flVideoContainer)
            toolbar_panel = findViewById<ConstraintLayout>(R.id.support_toobar_panel_h5)

            wv!!.setBackgroundColor(resources.getColor(R.color.white))
            // Every load goes to the network instead of the HTTP cache.
            wv!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            wv!!.settings.loadWithOverviewMode = true
            wv!!.settings.domStorageEnabled = true
            wv!!.settings.javaScriptCanOpenWindowsAutomatically = true
            wv!!.settings.javaScriptEnabled = true
            wv!!.settings.textZoom = 100
            // The suffix lets the page tell that it is running inside the Android app.
            wv!!.settings.userAgentString = wv!!.settings.userAgentString + "/ah_Android"
            // For these courses the whole user agent is replaced by a fixed string that keeps the
            // same suffix.
            if (intent.getBooleanExtra("isMustCourse",false)) {
                wv!!.settings.userAgentString = "Mozilla/5.0 (Linux; Android 10; PAAM00 Build/QKQ1.191224.003; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/77.0.3865.92 Mobile Safari/537.36/ah_Android"
            }
            if (Build.VERSION.SDK_INT >= 21) {
                // From API 21, HTTP resources inside an HTTPS page are blocked.
                wv!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            // Below API 19 images are held back during the load; onPageFinished turns them on
            // again.
            if (Build.VERSION.SDK_INT >= 19) {
                wv!!.settings.loadsImagesAutomatically = true
            } else {
                wv!!.settings.loadsImagesAutomatically = false
            }
             wv!!.webChromeClient = MyWebChromeClient()
            gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent) {
                    downX = e.x.toInt()
                    downY = e.y.toInt()
                    Debuger.print("======${downX}========${downY}========")
                }
            })
            // Returns the detector's answer. SimpleOnGestureListener returns false for all of its
            // callbacks, so the WebView still gets the touch events for scrolling and links.
            wv!!.setOnTouchListener(object : View.OnTouchListener {
                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    return gestureDetector?.onTouchEvent(event)!!
                }
            })
            // Long press on an image shows a save popup at the last long-press position. Returning
            // true consumes the long click, so the WebView's own long-press handling does not
            // start.
            wv!!.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    Debuger.print("========${downY}==============")
                    val hitTestResult: WebView.HitTestResult =
                        (v as WebView).hitTestResult
                    val hitType = hitTestResult.type
                    val popWindow = ItemLongClickedPopWindow(
                        this@H5TopIcActivity,
                        5,
                        DensityUtil.dip2px(this@H5TopIcActivity, 120F),
                        DensityUtil.dip2px(this@H5TopIcActivity, 45F)
                    )
                    if (hitType == WebView.HitTestResult.IMAGE_TYPE) {
                        // Shown 10px below the touch point; for any other hit type the popup is
                        // built but never shown.
                        popWindow.showAtLocation(v, Gravity.LEFT or Gravity.TOP, downX, downY + 10)
                        Debuger.print("=======${downX}=====SS=====${downY}=====")
                    }
                    popWindow.getView<View>(R.id.item_longclicked_saveImage)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                popWindow.dismiss()
                                Debuger.print("========ccc==============")
                                // The save runs only after the storage permission has been
                                // granted.
                                PermissionManager.storagePermission(
                                    this@H5TopIcActivity
                                ) {
                                    Debuger.print("=======bb======${hitTestResult.extra}=========")
                                    // For an image hit, extra holds the image's address.
                                    imgurls = hitTestResult.extra!!
                                    if (imgurls.isNotEmpty()) {
                                        // Glide's submit().get() blocks until the image has
                                        // loaded, so the work runs on a new thread.
                                        Thread({
                                            try {
                                            // The image is scaled and centre-cropped to 500×500
                                            // pixels before saving.
                                            val bitmap = GlideApp.with(applicationContext)
                                                .asBitmap() //如果gif动画修改为asGif()
                                                .load(imgurls)
                                                .centerCrop()
                                                .submit(500, 500)
                                                .get()
                                            Debuger.print("========${bitmap}==============")
                                            // Files go to a picture folder at the root of external
                                            // storage, named by the current time in milliseconds,
                                            // for example 1700000000000.jpg.
                                            val appDir =
                                                File(Environment.getExternalStorageDirectory(), "picture")
                                            if (!appDir.exists()) {
                                                appDir.mkdir()
                                            }
                                            val fileName =
                                                System.currentTimeMillis().toString() + ".jpg"
                                            val file = File(appDir, fileName)
                                            // A failed write shows a toast and returns before
                                            // updateAlbum, so no success toast or media scan
                                            // follows.
                                            try {
                                                val fos =
                                                    FileOutputStream(file)
                                                //通过io流的方式来压缩保存图片
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                                                fos.flush()
                                                fos.close()
                                            } catch (e: FileNotFoundException) {
                                                e.printStackTrace()
                                                runOnUiThread { ToastUtils.showShort("保存失败") }
                                                return@Thread
                                            } catch (e: IOException) {
                                                e.printStackTrace()
                                                runOnUiThread { ToastUtils.showShort("保存失败") }
                                                return@Thread
                                            }
                                            this@H5TopIcActivity.updateAlbum(
                                                this@H5TopIcActivity,
                                                file
                                            )
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                runOnUiThread { ToastUtils.showShort("保存失败") }
                                            }
                                        }).start()
                                    }
                                }
                            }
                        })
                    return true
                }
            })
            wv!!.webViewClient = object : WebViewClient() {
                // Runs for every resource the page loads. It works out the page kind from the page
                // URL, not from the resource URL, and refreshes the title. The catch absorbs the
                // NullPointerException that !! throws while the URL or title is still null.
                override fun onLoadResource(view: WebView?, url: String?) {
                    try {
                        if (view?.url?.contains("inApp/teacherDetail")!!) {
                            collectType = "3"
                        }
                        if (view?.url?.contains("inApp/courseDetail")!!) {
                            collectType = "2"
                        }
                        // A title containing "http" is skipped, so a URL is not shown as the
                        // title.
                        if (!view?.title!!.contains("http")) {
                            titleTv!!.text = view?.title
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    super.onLoadResource(view, url)
                }
                //为了点击web时，重定向到原网页，而不是手机浏览器
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    var urls = url
                    if (urls.startsWith("http") || urls.startsWith("wwww")) {
                        if (urls.startsWith("wwww")) {
                            urls = "http://$urls"
                        }

                        Log.e("TAG", "url = $urls")
                        view.loadSameHostOrBrowse(urls, this@H5TopIcActivity.urls)
                    }

                    return true
                }
                //页面加载完成的回调
                override fun onPageFinished(view: WebView, url: String){
                    if (!wv!!.settings.loadsImagesAutomatically) {
                        wv!!.settings.loadsImagesAutomatically = true
                    }
                    // The title is updated only when the page reports 100 percent progress.
                    if (view.progress == 100) {
                        if (!view.title!!.contains("http")) {
                            titleTv!!.text = view.title
                        }
                    }
                    super.onPageFinished(view, url)
                }
            }

            if (urls.startsWith("www")) {
                urls = "http://$urls"
            }
            // Opens the URL in whichever app handles VIEW. finish() only schedules the close, so
            // the load below still runs.
            if (type == 2) {
                val intent = Intent()
                intent.setAction("android.intent.action.VIEW")
                intent.setData(Uri.parse(urls))
                startActivity(intent)
                finish()
            }
            wv!!.loadUrl(urls)
            // Exposes the JSInterface methods to page scripts under the name Android.
            findViewById<WebView>(com.umeng.socialize.core.R.id.webView)?.addJavascriptInterface(JSInterface(), "Android")
        } catch (e: Exception) {
            ToastUtils.showShort("加载失败，请重试!")
        }
        // getPhoneAndroidSDK returns 0 if the SDK string cannot be parsed, and then the flag is
        // not set.
        if (getPhoneAndroidSDK() >= 14) { //是否开启硬件加速
            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }
        if (showCollect) {
            collect?.visibility = View.VISIBLE
            // Both default to "0" when the extras are missing; later page loads can still change
            // collectType through onLoadResource.
            collectId = intent.getStringExtra("collectId") ?: "0"
            collectType = intent.getStringExtra("collectType") ?: "0"
            collect?.setOnLikeListener(object : OnLikeListener {
                // Sends the state from before the tap (isMarked, usually 0) together with the page
                // kind and id, then records 1. An id that is not numeric makes toInt throw.
                override fun liked(likeButton: LikeButton) {
                    if (collectType == "3") {
                        collectId = mDataTeachInfo?.empId ?: collectId
                    } else {
                        collectId = mDataScheduleInfo?.scheduleId ?: collectId
                    }
                    mPresenter?.collectTraining(
                        isMarked,
                        collectType!!.toInt(),
                        collectId?.toInt()!!
                    )
                    isMarked = 1
                }

                // Mirrors liked: it sends the previous state, usually 1, and then records 0.
                override fun unLiked(likeButton: LikeButton) {
                    if (collectType == "3") {
                        collectId = mDataTeachInfo?.empId ?: collectId
                    } else {
                        collectId = mDataScheduleInfo?.scheduleId ?: collectId
                    }
                    mPresenter?.collectTraining(
                        isMarked,
                        collectType!!.toInt(),
                        collectId!!.toInt()
                    )
                    isMarked = 0
                }

                override fun intercept(likeButton: LikeButton) {

                }
            })
        } else {
            collect?.visibility = View.GONE
        }
    }

    /**
     * Builds the share texts for the current page kind and opens the share board. For a course or
     * teacher page, nothing opens until the page has reported its info through
     * getCollectStatusFunc. The link carries the URL-encoded auth token of the current user as
     * inviteId.
     */
    private fun shareAction(model: MyShareListResp2?) {
        //课程详情
        if (collectType == "2") {
            if (mDataScheduleInfo != null) {
                share_shareUrl = "${Constant.BASE_H5_URL}inApp/courseDetail?scheduleId=${mDataScheduleInfo?.scheduleId}&inviteId=" + Uri.encode(
                    DisposalApp.app?.currentUser?.auth_token
                )
                share_title = "我正在晨光书院学习《${mDataScheduleInfo?.scheduleName}》哟！老师讲的课真不错哦！"
                share_content = "我正在晨光书院学习《${mDataScheduleInfo?.scheduleName}》哟！老师讲的课真不错哦"
                youMengShare()
            }
        }//老师详情
        else if (collectType == "3") {
            if (mDataTeachInfo != null) {
                // Without an avatar a fixed default image is used; otherwise the avatar path is
                // prefixed with the static host.
                if (mDataTeachInfo?.avatar.isNullOrEmpty() ) {
                    if (mDataTeachInfo != null && mDataTeachInfo?.gender == 1) {
                        share_imgUrl = "https://assets.example/system/default_teach_img.png"
                    } else {
                        share_imgUrl = "https://assets.example/system/default_teach_img.png"
                    }
                } else {
                    Debuger.print("===ccc==${mDataTeachInfo?.avatar!!}================")
                    share_imgUrl = "https://static.example/" + mDataTeachInfo?.avatar!!
                }
                share_shareUrl = "${Constant.BASE_H5_URL}inApp/teacherDetail?empId=${mDataTeachInfo?.empId}&inviteId=" + Uri.encode(
                    DisposalApp.app?.currentUser?.auth_token
                )
                share_title = "为你推荐「${mDataTeachInfo?.teachName}」老师，精选好课等你来听！"
                share_content =""
                youMengShare()
            }
        } else {
            Debuger.print("==CCC3====================")
            // Example: a shareUrl extra of a?x=1 and shareId 7 give a?x=1&shareId=7.
            if (model != null) {
                share_shareUrl = intent.getStringExtra("shareUrl") + "&shareId=" + model.shareId
            }
            youMengShare()
        }
    }

    /**
     * Bottom share board with the two WEIXIN targets and a custom copy-link button. Its keyword
     * umeng_sharebutton_custom is what Boardlistener matches.
     */
    fun youMengShare() {
        val config = ShareBoardConfig()
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM) //显示的位置：居中底部
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR) //分享控件背景设置：圆形
        config.setCancelButtonVisibility(true)
        config.setShareboardBackgroundColor(resources.getColor(R.color.white))
        ShareAction(activity)
            .setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE
            )
            .addButton("复制链接", "umeng_sharebutton_custom", "info_icon_1", "info_icon_1")
            .setShareboardclickCallback(Boardlistener(activity!!, intent))
            .setCallback(ShareListener())
            .open(config)
    }

    /**
     * Only shows a toast for each stage of the share.
     */
    class ShareListener : UMShareListener {
        override fun onResult(share_media: SHARE_MEDIA?) {
            ToastUtils.showShort("分享成功！")
        }

        override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
            ToastUtils.showShort("分享失败！")

        }

        override fun onCancel(share_media: SHARE_MEDIA?) {
            ToastUtils.showShort("分享取消！")
        }

        override fun onStart(share_media: SHARE_MEDIA?) {
            ToastUtils.showShort("开始分享！")
        }
    }

    /**
     * Handles taps on the share board. A null share_media means the custom button was tapped; that
     * copies the url extra, the start URL, rather than share_shareUrl.
     */
    inner class Boardlistener : ShareBoardlistener {
        var activity: Activity
        var intents: Intent

        constructor(activity: Activity, intent: Intent) {
            this.activity = activity
            intents = intent
        }

        override fun onclick(
            snsPlatform: SnsPlatform?,
            share_media: SHARE_MEDIA?
        ) {
            if (share_media == null) {
                if (snsPlatform!!.mKeyword.equals("umeng_sharebutton_custom")) {
                    val clipboard =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText(
                        null,
                            intents.getStringExtra("url")
                    ))
                    ToastUtils.showShort("链接复制成功！")
                }
            } else {
                // The share_* fields are read at tap time, so the values shareAction set just
                // before are used.
                val image = UMImage(activity, share_imgUrl)
                val web = UMWeb(share_shareUrl)
                web.title = share_title
                web.setThumb(image)
                web.description = share_content
                ShareAction(activity)
                    .setPlatform(share_media)
                    .withText(share_title)
                    .withMedia(web)
                    .setCallback(ShareListener())
                    .share()
            }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button behaves like the back key: it steps back through the page
            // history or closes the activity.
            android.R.id.home -> wv!!.let {
                if (it.canGoBack()) {
                    it.goBack()
                } else {
                    this@H5TopIcActivity.finish()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share library's resources held for this activity.
        UMShareAPI.get(this).release()
    }

    /**
     * BaseActivity's argument order; the share library gets requestCode, resultCode and data in
     * its own order.
     */
    override fun onActivityResult(data: Intent?, requestCode: Int, resultCode: Int) {
        super.onActivityResult(data, requestCode, resultCode)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
    /**
     * Presenter callback for getWatchMoney. It shows a dialog with the coins earned and the
     * minutes of continuous study, and pauses the page's player through AppFn.playerCtrl('false').
     */
    override fun getWatchMoneyFinish(money: Int, time: String) {
        val builder = CustomDialog.Builder(activity!!)
            .setContentView(R.layout.dialog_h5_dialog_tanchuan)
        builder.find<TextView>(R.id.tv_ai_count).text = "爱币+" + money
        builder.find<TextView>(R.id.tv_shouxia).setOnClickListener { builder.dissmiss() }
        builder.find<ImageView>(R.id.iv_dismiss).setOnClickListener { builder.dissmiss() }
        builder.find<TextView>(R.id.tv_lianxu_count).text = "已经连续学习${time}分钟啦!"
        wv?.let {
            it.post{
                wv?.let {
                    it.evaluateJavascript("javascript:AppFn.playerCtrl('false')", object : ValueCallback<String> {
                        override fun onReceiveValue(value: String?) {
                            Debuger.print("=====$value=================")
                        }
                    })
                }
            }
        }
        builder.show()
    }

    /**
     * Methods called by page scripts as Android.name(...). They run on a WebView background
     * thread, which is why view updates inside them are posted to the WebView or run on the UI
     * thread.
     */
    inner class JSInterface {
        @JavascriptInterface
        fun CallPhone(num:String){
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$num")
            activity?.startActivity(intent)
        }
        /**
         * 打开相册
         * */
        @JavascriptInterface
        fun didSelectImage() {

            try {
                Debuger.print("======SSS================")
                PictureSelectorUtils.selectMultipleImage(this@H5TopIcActivity,1, null) { data ->

                    val photo = data.first()
                    mPresenter?.modify(
                            photo!!.realPath,
                            true
                    ) {
                        Debuger.print("==========${it}============")
                        wv?.post {
                            wv?.evaluateJavascript("javascript:AppFn.uploadSuccessFn('${it}')", object : ValueCallback<String> {
                                override fun onReceiveValue(value: String?) {}
                            })
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 保存图片
         * */
        @JavascriptInterface
        fun getImageData(base64DataStr: String) {
            try {
                PermissionManager.storagePermission(
                    this@H5TopIcActivity
                ) {
                    Thread {
                        try {
                        // Drops the data-URL header up to the first comma; example:
                        // data:image/png;base64,AAAA leaves AAAA. With no comma, indexOf returns
                        // -1 and the whole string is decoded.
                        val substring = base64DataStr.substring(base64DataStr.indexOf(",") + 1)
                        val appDir = File(Environment.getExternalStorageDirectory(), "picture")
                        if (!appDir.exists()) {
                            appDir.mkdir()
                        }
                        val fileName = System.currentTimeMillis().toString() + ".png"
                        val file = File(appDir, fileName)
                        val bitmapArray = Base64.decode(substring, Base64.DEFAULT)
                        val fos = FileOutputStream(file)
                        try {
                        fos.write(bitmapArray)
                        fos.flush()
                        } finally {
                        fos.close()
                        }
                        // Broadcasts a media scan for the file and shows the success toast on the
                        // UI thread.
                        this@H5TopIcActivity.updateAlbum(
                            this@H5TopIcActivity,
                            file
                        )
                        } catch (e: IOException) {
                            runOnUiThread { ToastUtils.showShort("保存失败") }
                            e.printStackTrace()
                        }
                    }.start()
                }
            } catch (e: FileNotFoundException) {
                ToastUtils.showShort("保存失败")
                e.printStackTrace()
            } catch (e: IOException) {
                ToastUtils.showShort("保存失败")
                e.printStackTrace()
            }

        }

        /**
         * 判断登录状态
         * */
        @JavascriptInterface
        fun getLoginStatus(code: String) {
            // Any non-empty code opens the login screen.
            if (!code.isNullOrEmpty()) {
                DisposalApp.app?.openLogin()
            }
        }

        /**
         * 判断收藏状态
         * */
        @JavascriptInterface
        fun getCollectStatusFunc(isMark: Int) {
            try {
                if (collectType == "2") {
                    wv?.let {
                        wv?.post {
                            wv?.evaluateJavascript("javascript:AppFn.getScheduleInfo()", object : ValueCallback<String> {
                                override fun onReceiveValue(value: String?) {
                                    if (!value.isNullOrEmpty()) {
                                        try {
                                            // evaluateJavascript hands back the result as a JSON
                                            // string literal. For example "{\"scheduleId\":\"5\"}"
                                            // becomes {"scheduleId":"5"} once the backslashes and
                                            // the outer quotes are removed. Backslashes inside
                                            // values are removed as well.
                                            val jsonData = value.replace("\\", "")
                                            val repJsonData = jsonData.substring(
                                                1,
                                                jsonData.length - 1
                                            )
                                            val gson = Gson()
                                            val intoType = object : TypeToken<H5ScheduleInfo>() {}.type
                                            mDataScheduleInfo = gson.fromJson(repJsonData, intoType)
                                            Debuger.print("=======${mDataScheduleInfo}===============")
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            })
                        }
                    }

                } else if (collectType == "3") {
                    wv?.let {
                        it.post {
                            wv?.evaluateJavascript("javascript:AppFn.getTeachInfo()", object : ValueCallback<String> {
                                override fun onReceiveValue(value: String?) {
                                    if (!value.isNullOrEmpty()) {
                                        try {
                                            Debuger.print("=======${mDataTeachInfo}===============")
                                            val jsonData = value.replace("\\", "")
                                            val repJsonData = jsonData.substring(
                                                1,
                                                jsonData.length - 1
                                            )
                                            val gson = Gson()

                                            val intoType = object : TypeToken<H5TeachInfo>() {}.type
                                            mDataTeachInfo = gson.fromJson(repJsonData, intoType)
                                            Debuger.print("=======${mDataTeachInfo}===============")
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            })
                        }
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Debuger.print("====getCollectStatusFunc${isMark}==================")
            isMarked = isMark
            runOnUiThread { collect?.isLiked = isMark != 0 }
        }

        /**
         * 获取当前学习时间
         * */
        @JavascriptInterface
        fun getCourseLearnTimeFunc(time: String) {
            Debuger.print("====SSS======${time}============")
            // Reads the collectId extra, not the field; a local variable of the same name hides
            // the field. An empty string is sent when the extra is missing.
            var collectId = intent.getStringExtra("collectId")
            if (collectId == null) {
                collectId = ""
            }
            mPresenter?.getWatchMoney(collectId, time)
        }

        /**
         * 跳转精品老师详情页面
         * */
        @JavascriptInterface
        fun hotCourseTeacherDetail(empId: String) {
            Debuger.print("====SSS======${empId}============")
            // If building the intent with the teachId extra throws, it falls back to an intent
            // with no extras.
            val intent = try {
                AnkoInternals.createIntent(
                    this@H5TopIcActivity,
                    PBRoomTeacherActivity::class.java,
                    arrayOf<Pair<String, Any?>>("teachId" to empId)
                )
            } catch (e: Exception) {
                AnkoInternals.createIntent(
                    this@H5TopIcActivity,
                    PBRoomTeacherActivity::class.java,
                    emptyArray<Pair<String, Any?>>()
                )
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            RxActivityResult.on(this@H5TopIcActivity).startIntent(intent).subscribe { result ->
                result.data()
                result.resultCode()
                result.targetUI()
            }

        }

        @JavascriptInterface
        fun backToHomePage() {
            val intent = Intent(this@H5TopIcActivity, HomeActivity::class.java)
            // CLEAR_TOP closes the activities above an existing HomeActivity instead of stacking a
            // new one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            this@H5TopIcActivity.startActivity(intent)
        }

        /**
         * 签名合同
         * */

        @JavascriptInterface
        fun signContractFunc() {
            // Taken from the start URL, not from the current page; it is null when the parameter
            // is missing.
            val mappingId =  Uri.parse(urls).getQueryParameter("mappingId")
            val intent = try {
                AnkoInternals.createIntent(
                    this@H5TopIcActivity,
                    SignBoardActivity::class.java,
                    arrayOf<Pair<String, Any?>>("mappingId" to mappingId)
                )
            } catch (e: Exception) {
                AnkoInternals.createIntent(
                    this@H5TopIcActivity,
                    SignBoardActivity::class.java,
                    emptyArray<Pair<String, Any?>>()
                )
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            RxActivityResult.on(this@H5TopIcActivity).startIntent(intent).subscribe { result ->
                val data = result.data()
                result.resultCode()
                result.targetUI()
                // A null imgUrl reaches the page as the text null, because the string template
                // prints it that way.
                val imgUrl = data?.getStringExtra("imgUrl")
                wv?.post {
                    wv?.evaluateJavascript("javascript:AppFn.getUserSignImg(\"${imgUrl}\")", object : ValueCallback<String> {
                        override fun onReceiveValue(value: String?) {
                            Debuger.print("=====${value}=================")
                        }
                    })
                }
                }

        }

        /**
         * 签名合同完成
         * */

        @JavascriptInterface
        fun signContractCompleteFunc() {

        }

        /**
         * 签名合同详情
         * */

        @JavascriptInterface
        fun contractDetailFunc(signPDFurl: String) {
            // Opens the PDF address in an external browser; the catch only prints a message when
            // no app can handle the intent.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addCategory(Intent.CATEGORY_BROWSABLE) //此行不能少
                intent.setData(Uri.parse(signPDFurl))
                startActivity(intent)
            } catch (e: Exception) {
                System.out.println("当前手机未安装浏览器")
            }
        }


    }

    companion object {
        /**
         * 获取当前手机版本
         */
        fun getPhoneAndroidSDK(): Int {
            // Build.VERSION.SDK is a string; if it does not parse as a number, the method returns
            // 0.
            var sdkVersion = 0
            try {
                sdkVersion = Integer.valueOf(Build.VERSION.SDK)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            return sdkVersion
        }
    }

    /**
     * Asks the media scanner to index the file so gallery apps show it. The toast goes through
     * runOnUiThread because callers run on worker threads.
     */
    fun updateAlbum(context: Context, fileTest: File) {
        context.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(fileTest)
            )
        )
        runOnUiThread(Runnable { ToastUtils.showShort("保存成功") })
    }

    /**
     * Switches orientation based on the current one and not on whether video is playing. Portrait
     * becomes landscape with the toolbar hidden; any other orientation becomes portrait with the
     * toolbar shown.
     */
    fun fullScreen() {
        if (this@H5TopIcActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this@H5TopIcActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            toolbar_panel?.visibility = View.GONE
            Log.i("ToVmp", "横屏")
        } else {
            this@H5TopIcActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            toolbar_panel?.visibility = View.VISIBLE
            Log.i("ToVmp", "竖屏")
        }
    }

    /**
     * Shows fullscreen video by moving the player view into flVideoContainer and hiding the
     * WebView. Both callbacks call fullScreen, so showing and then hiding a video turns the screen
     * to landscape and back.
     */
    inner class MyWebChromeClient : WebChromeClient() {
        var mCallback: CustomViewCallback? = null
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            Log.i("ToVmp", "onShowCustomView")
            fullScreen()
            wv?.visibility = View.GONE
            flVideoContainer?.visibility = View.VISIBLE
            // The view WebView supplies for fullscreen playback; onHideCustomView removes it
            // again.
            flVideoContainer?.addView(view)
            mCallback = callback
            super.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            Log.i("ToVmp", "onHideCustomView")
            fullScreen()
            wv?.visibility = View.VISIBLE
            flVideoContainer?.visibility = View.GONE
            flVideoContainer?.removeAllViews()
            super.onHideCustomView()
        }
    }
}
