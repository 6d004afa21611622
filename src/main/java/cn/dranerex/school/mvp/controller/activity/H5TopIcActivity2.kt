/*
 * Shows a web page in a WebView under a toolbar, with an optional share button, an optional
 * collect (like) button and a JavaScript bridge. The base class calls configView, which runs init:
 * init reads the launch intent extras, sets up the views and WebView, then loads the URL or hands
 * it to an outside app when type is 2. Page callbacks move the WebView's top margin and copy the
 * page title into the toolbar. The bridge lets the page dial a number, open login, set the collect
 * button and report study time, and the presenter answers that report through getWatchMoneyFinish.
 * The fields activity, wv, urls and titleTv are set inside init, so any share, dialog or back-key
 * action depends on init having run first.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.base.ext.loadSameHostOrBrowse
import cn.dranerex.school.communication.response.MyShareListResp2
import cn.dranerex.school.mvp.contract.H5TopIcContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.H5TopIcPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.DensityUtil
import cn.dranerex.school.widget.like.LikeButton
import cn.dranerex.school.widget.like.OnLikeListener

import com.galvebex.baselibrary.utils.ClipboardUtils
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.layoutParamsMargin
import com.galvebex.baselibrary.views.keyboard.util.StatusBarHeightUtil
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

import org.jetbrains.anko.dip

class H5TopIcActivity2 : BaseActivity<H5TopIcContract.View, H5TopIcContract.Presenter>(), H5TopIcContract.View {
    override fun initPresenter(): H5TopIcPresenter {
        return H5TopIcPresenter()
    }
    /**
     * All view and WebView setup lives in init, so the base class's configView hook is the single
     * entry point.
     */
    override fun configView() {
        init()
    }
    override fun getLayoutId(): Int = R.layout.activity_h5_topic2
    override fun initData() {
    }


    /**
     * The lookups go through findViewOrNull, so a layout without tv_title just leaves the title
     * unchanged.
     */
    override fun updateTitle(title: String) {
        findViewOrNull<TextView>(R.id.tv_title)?.setSingleLine(true)
        findViewOrNull<TextView>(R.id.tv_title)?.text = title
    }

    override fun loadUrl(url: String, appendToken: Boolean) {
    }

    /**
     * The presenter calls this after getWatchMoney and passes the reward. For example, money 5 and
     * time "30" fill the two text lines with 5 and 30. Both the confirm text and the close icon
     * dismiss the dialog, and activity!! needs init to have assigned activity.
     */
    override fun getWatchMoneyFinish(money: Int, time: String) {
        val dialog = CustomDialog.Builder(activity!!)
            .setContentView(R.layout.dialog_h5_dialog_tanchuan)
        dialog.find<TextView>(R.id.tv_ai_count).text = "爱币+$money"
        val tvDwell = dialog.find<TextView>(R.id.tv_lianxu_count).apply {
            text = "已经连续学习${time}分钟啦!"
        }
        dialog.find<TextView>(R.id.tv_shouxia).setOnClickListener {
            dialog.dissmiss()
        }
        dialog.find<ImageView>(R.id.iv_dismiss).setOnClickListener {
            dialog.dissmiss()
        }
        dialog.show()
    }

    override fun editShareInfoFinish(model: MyShareListResp2) {
    }

    /**
     * Assigned to this in init. It serves as the context for the share board and for the bridge's
     * dial intent.
     */
    var activity: H5TopIcActivity2? = null
    var urls = ""
    var showShare = false
    var showCollect = false
    var type = 0
    /**
     * Holds the collect state, 0 or 1. The like listener sends the old value to the presenter and
     * then flips it. getCollectStatusFunc changes only the button and never this field.
     */
    var isMark = 0
    var wv: WebView? = null
    var titleTv: TextView? = null

    // Looks up a view, yielding null when the lookup fails
    private fun <T : View> findViewOrNull(id: Int): T? = try {
        findViewById<T>(id)
    } catch (e: Exception) {
        null
    }

    /**
     * Builds a bottom share board with circular icons and a cancel button. It offers the two
     * WeChat targets plus a custom copy-link button whose keyword Boardlistener checks for. It
     * uses activity!!, so it must run after init.
     */
    fun youMengShare() {
        val localBuilder = ShareBoardConfig()
        localBuilder.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
        localBuilder.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
        localBuilder.setCancelButtonVisibility(true)
        localBuilder.setShareboardBackgroundColor(resources.getColor(R.color.white))
        ShareAction(activity)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
            .addButton("复制链接", "umeng_sharebutton_custom", "info_icon_1", "info_icon_1")
            .setShareboardclickCallback(Boardlistener(activity!!, intent))
            .setCallback(ShareListener()).open(localBuilder)

    }

    /**
     * Keeps the activity and its launch intent, so every share reads its data from that intent's
     * extras.
     */
    class Boardlistener(activity: Activity, intent: Intent) : ShareBoardlistener {
        var a: Activity = activity
        var intents: Intent = intent

        override fun onclick(snsPlatform: SnsPlatform?, share_media: SHARE_MEDIA?) {
            // The custom copy-link button reports a null media, so a null media sends control here
            // and not to a platform share.
            if (share_media == null) {
                if (snsPlatform!!.mKeyword.equals("umeng_sharebutton_custom")) {
                    //获取剪贴板管理器：
                    val cm = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
// 创建普通字符型ClipData
                    val mClipData = ClipData.newPlainText(null, intents.getStringExtra("url"))
// 将ClipData内容放到系统剪贴板里。
                    cm.primaryClip = mClipData
                    ToastUtils.showShort("链接复制成功！")

                }
            } else {
                // A platform share reads the imgUrl, shareUrl, title and content extras, while the
                // copy-link branch copies the "url" extra.
                val imgurl = intents.getStringExtra("imgUrl")
                val url = intents.getStringExtra("shareUrl")
                val title = intents.getStringExtra("title")
                val desc = intents.getStringExtra("content")
                val image = UMImage(a, imgurl)
                val localUMWeb = UMWeb(url)
                localUMWeb.title = title                               //标题
                localUMWeb.setThumb(image  )                               //缩略图
                localUMWeb.description = desc
                // The share text comes from the title extra of ClipboardUtils.getIntent(), not
                // from this listener's intent.
                ShareAction(a).setPlatform(share_media)
                    .withText(ClipboardUtils.getIntent()?.getStringExtra("title"))
                    .withMedia(localUMWeb)
                    .setCallback(ShareListener())
                    .share()
            }

        }
    }

    /**
     * The back key walks back through the WebView history and closes the activity only when there
     * is no history left. The method returns false in every case.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv!!.canGoBack()) {
                wv!!.goBack() //goBack()表示返回WebView的上一页面
            } else {
                finish()
            }
        }
        return false
    }


    private fun init() {
        // The status bar height pushes the toolbar and collect button below the status bar. The
        // WebView sits a further 40dp lower, so a 72px status bar at density 3 gives it a top
        // margin of 120 + 72 = 192px.
        val statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(window.context)

        (findViewById<Toolbar>(R.id.toolbar).layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            topMargin = statusBarHeight
        }
        (findViewById<LikeButton>(R.id.collect).layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            topMargin = statusBarHeight
        }
        (findViewById<WebView>(R.id.webView).layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            topMargin = DensityUtil.dip2px(this@H5TopIcActivity2, 40f) + statusBarHeight
        }
        findViewOrNull<TextView>(R.id.tv_back)?.drawableRes(R.mipmap.icon_zuojiantou)

        // The !! requires tv_right_b to exist in the layout.
        findViewOrNull<TextView>(R.id.tv_right_b)!!.layoutParamsMargin(right = dip(10))
        doOnBackPressedEvent(R.id.tv_back)
        setSupportActionBar(findViewOrNull<Toolbar>(R.id.toolbar))
        titleTv = findViewOrNull<TextView>(R.id.tv_title)
        activity = this
        // The title starts empty, and onPageFinished fills it with the page title.
        updateTitle("")

        // Any exception in this block only shows the load-failed toast. The hardware-acceleration
        // and collect-button setup below still runs.
        try {
            // If the url extra is missing, assigning the null to this non-null String throws, and
            // the catch below shows the toast.
            urls = intent.getStringExtra("url")
            Debuger.print("===========$urls===========")
            showShare = intent.getBooleanExtra("showShare", false)
            showCollect = intent.getBooleanExtra("showCollect", false)
            // The type defaults to 1, and only the value 2 changes the flow further down.
            type = intent.getIntExtra("type", 1)
            if (showShare) {
                findViewOrNull<TextView>(R.id.tv_right_b)?.drawableRes(R.mipmap.icon_new_fenxiang)
                findViewOrNull<TextView>(R.id.tv_right_b)?.setOnClickListener {
                    // When the app object is null or the login has lapsed, tapping the button
                    // opens login and skips sharing.
                    if (DisposalApp.app?.isLoginLose() ?: true) {
                        DisposalApp.app?.openLogin()
                        return@setOnClickListener
                    }
                    youMengShare()
                }
            }
            wv = findViewById(R.id.webView)
            wv!!.setBackgroundColor(resources.getColor(R.color.white))
            //设置WebView属性，能够执行Javascript脚本
            wv!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            wv!!.settings.loadWithOverviewMode = true
            wv!!.settings.domStorageEnabled = true
            wv!!.settings.javaScriptCanOpenWindowsAutomatically = true
            wv!!.settings.javaScriptEnabled = true
            wv!!.settings.textZoom = 100
            // The suffix marks the user agent, so the page can tell it runs inside this app.
            wv!!.settings.userAgentString = wv!!.settings.userAgentString + "/ah_Android"
            // From API 21 on, http resources inside an https page are blocked.
            if(android.os.Build.VERSION.SDK_INT >= 21){
                wv!!.settings.mixedContentMode =WebSettings.MIXED_CONTENT_NEVER_ALLOW;
            }

            // Before KitKat, image loading waits until onPageFinished turns it on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                wv!!.settings.loadsImagesAutomatically = true
            } else {
                wv!!.settings.loadsImagesAutomatically = false
            }
            wv!!.setWebChromeClient(WebChromeClient())
            wv!!.setWebViewClient(object : WebViewClient() {
                // For each resource load, the margin is picked from the WebView's current URL. A
                // URL containing "inApp/teacherDetail" gets 0, and any other URL gets the status
                // bar height plus 40dp.
                override fun onLoadResource(view: WebView?, url: String?) {
                    var linearParams: ConstraintLayout.LayoutParams? = null
                    if(view?.url?.contains("inApp/teacherDetail")!!){
                        Debuger.print("======aa=url = ${view?.url}====urls${url}===========")
                        linearParams = view!!.layoutParams as? ConstraintLayout.LayoutParams
                        linearParams?.apply {
                            topMargin = 0
                        }
                    }else{
                        Debuger.print("======bb=url = ${view?.url}====urls${url}===========")
                        linearParams = view!!.layoutParams as? ConstraintLayout.LayoutParams
                        linearParams?.apply {
                            topMargin = statusBarHeight + DensityUtil.dip2px(this@H5TopIcActivity2, 40f)
                        }

                    }
                    super.onLoadResource(view, url)
                }

                /**
                 * 防止加载网页时调起系统浏览器
                 */
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    Debuger.print("=======url = $url===============")
                    if (url.startsWith("http") || url.startsWith("wwww")) {
                        var paramUrl = url
                        if(url.startsWith("wwww")){
                            paramUrl = "http://" + url
                        }
                        view.loadSameHostOrBrowse(paramUrl, urls)
                    }
                    return true
                }



                override fun onPageFinished(view: WebView, url: String) {
                    // The first finished page turns on image loading if it was off before KitKat.
                    if (!wv!!.settings.loadsImagesAutomatically) {
                        wv!!.settings.loadsImagesAutomatically = true
                    }
                    var linearParams: ConstraintLayout.LayoutParams? = null
                    // Repeats the margin rule from onLoadResource, this time using the finished
                    // URL.
                    if(url.contains("inApp/teacherDetail")){
                        linearParams = findViewById<WebView>(R.id.webView).layoutParams as? ConstraintLayout.LayoutParams
                        linearParams?.apply {
                            topMargin = 0
                        }
                    }else{
                        linearParams = findViewById<WebView>(R.id.webView).layoutParams as? ConstraintLayout.LayoutParams
                        linearParams?.apply {
                            topMargin = statusBarHeight + DensityUtil.dip2px(this@H5TopIcActivity2, 40f)
                        }
                    }
                    // The title is copied only when progress reports 100.
                    if (view.progress == 100) {
                        titleTv!!.text = view.title
                    }
                    super.onPageFinished(view, url)
                }
            })


            if (urls.startsWith("www")) {
                urls = "http://$urls"
            }
            // With type 2 the URL opens through an ACTION_VIEW intent, such as a browser, and this
            // activity finishes.
            if (type == 2) {
                val intent1 = Intent()
                intent1.action = "android.intent.action.VIEW"
                val content_url = Uri.parse(urls)
                intent1.data = content_url
                startActivity(intent1)
                finish()
            }
            Debuger.print("=======url2 = $urls===============")
            //加载需要显示的网页
            wv!!.loadUrl(urls)
            // The bridge is registered under the name "Android" after loadUrl is called.
            wv?.addJavascriptInterface(JSInterface(), "Android")
        } catch (ignored: Exception) {
            ToastUtils.showShort("加载失败，请重试!")
        }

        // PhoneAndroidSDK returns 0 when the SDK string can't be parsed, and in that case the flag
        // is not set.
        if(PhoneAndroidSDK >= 14){
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }

        // Missing collectId or collectType extras default to "0". A non-numeric value throws a
        // NumberFormatException at toInt when the button is toggled.
        if (showCollect) {
            findViewById<LikeButton>(R.id.collect).visibility = View.VISIBLE
            val collectId = intent.getStringExtra("collectId") ?: "0"
            val collectType = intent.getStringExtra("collectType") ?: "0"
            findViewById<LikeButton>(R.id.collect).setOnLikeListener(object : OnLikeListener {
                override fun liked(likeButton: LikeButton?) {
                    // With isMark 0, a like sends 0 to the presenter and then sets isMark to 1. An
                    // unlike does the reverse.
                    mPresenter?.collectTraining(isMark,collectType.toInt(), collectId.toInt())
                    isMark = 1
                }

                override fun unLiked(likeButton: LikeButton?) {
                    mPresenter?.collectTraining(isMark,collectType.toInt(), collectId.toInt())
                    isMark = 0
                }

                override fun intercept(likeButton: LikeButton?) {

                }
            })
        } else {
            findViewById<LikeButton>(R.id.collect).visibility = View.GONE
        }

    }

    /**
     * The toolbar's home button behaves like the back key, then the item still goes to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (wv!!.canGoBack()) {
                wv!!.goBack()
            } else {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the share API's hold on this activity.
        UMShareAPI.get(this).release()
    }

    /**
     * Each share event only shows a toast.
     */
    class ShareListener : UMShareListener {
        override fun onResult(e: SHARE_MEDIA?) {
            ToastUtils.showShort("分享成功！")

        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            ToastUtils.showShort("分享取消！")
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            ToastUtils.showShort("分享失败！")
        }

        override fun onStart(platform: SHARE_MEDIA?) {
            ToastUtils.showShort("开始分享！")
        }
    }

    /**
     * This overrides a base-class method that takes data first, and it forwards the arguments to
     * the share API in requestCode, resultCode, data order.
     */
    override fun onActivityResult(data: Intent?, requestCode: Int, resultCode: Int) {
        super.onActivityResult(data, requestCode, resultCode)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        //获取手机SDK版本，用于调节是否进行硬件加速处理
        val PhoneAndroidSDK: Int
            get() {
                var version = 0
                try {
                    // Build.VERSION.SDK is a string, so it is parsed here, and a parse failure
                    // leaves version at 0.
                    version = Integer.valueOf(Build.VERSION.SDK)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

                return version
            }
    }

    inner class JSInterface {

        @JavascriptInterface
        fun CallPhone(num: String) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$num")
            activity?.startActivity(intent)
        }

        @JavascriptInterface
        fun getLoginStatus(code: String) {
            Debuger.print(code)
            // Any non-empty code from the page opens login.
            if(code.isNotEmpty()){
                DisposalApp.app?.openLogin()
            }
        }

        @JavascriptInterface
        fun getCollectStatusFunc(isMark:Int){
            Debuger.print("====getCollectStatusFunc"+isMark+"==================")
            runOnUiThread {
                // 0 clears the button, and any other value sets it to liked.
                if(isMark == 0){
                    findViewById<LikeButton>(R.id.collect).isLiked = false
                }else {
                    findViewById<LikeButton>(R.id.collect).isLiked = true
                }
            }

        }

        @JavascriptInterface
        fun getCourseLearnTimeFunc(time:String){
            Debuger.print("====SSS======"+time+"============")
            // Sends the collectId extra, or "0", with the page's time to the presenter. The reward
            // comes back through getWatchMoneyFinish.
            val collectId = intent.getStringExtra("collectId") ?: "0"

            mPresenter?.getWatchMoney(collectId,time)
        }

        @JavascriptInterface
        fun getImageData(base64DataStr: String) {
        }

    }

    private fun updateAlbum(context: Context, fileTest: File) {

        // The media-scanner broadcast makes the file show up in the gallery before the success
        // toast.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileTest)))
        ToastUtils.showShort("保存成功")
    }

}
