/*
 * Shows a web page whose URL and display options come from the fragment arguments, and adds a
 * JavaScript bridge and a share board on top of it. configView calls init, which reads the
 * arguments, sets up the toolbar and share button, configures the WebView and its two clients, and
 * then loads the URL. When type is 2, init also opens the URL in an external viewer and finishes
 * the activity. onReceivedError and onPageFinished use the isError flag to switch between the web
 * view and the empty/reload panel. The share board gets a copy of the arguments as Intent extras,
 * and onActivityResult and onDestroy forward to UMShareAPI.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.Base64
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.base.ext.loadSameHostOrBrowse
import cn.dranerex.school.communication.response.MyShareListResp2
import cn.dranerex.school.manager.PermissionManager
import cn.dranerex.school.mvp.contract.H5TopIcContract
import cn.dranerex.school.mvp.presenter.H5TopIcPresenter
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.ClipboardUtils
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes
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

class H5TopIcFragment : BaseFragment<H5TopIcContract.View, H5TopIcContract.Presenter>(),
    H5TopIcContract.View {
    /**
     * Assigned in init and later dereferenced with !!, so onOptionsItemSelected and the client
     * callbacks rely on init having reached the findview call.
     */
    var wv:WebView?=null
    var titleTv:TextView?=null
    /**
     * Set by onReceivedError and reset by onPageFinished, so the empty panel outlasts the finish
     * of the failed load and the next clean finish shows the web view again.
     */
    private var isError = false;
    private var isSuccess = false;
    var showShare = false;
    /**
     * Filled from the "url" argument and also passed to loadSameHostOrBrowse as the reference URL
     * for followed links.
     */
    var urls = ""
    var showTitle = true
    /**
     * init reads this with a default of 1, and only the value 2 changes behaviour.
     */
    var type = 0
    /**
     * Receives an Intent whose extras are the fragment arguments, so url, imgUrl, shareUrl, title
     * and content are argument keys.
     */
    class Boardlistener(activity: Activity, intent: Intent): ShareBoardlistener {
        var activity: Activity = activity
        var intents = intent
        override fun onclick(snsPlatform: SnsPlatform?, share_media: SHARE_MEDIA?) {
            when {
                // A null platform means a custom board button, and only the keyword added in
                // youMengShare copies the "url" extra to the clipboard.
                share_media == null -> {
                    if (snsPlatform!!.mKeyword.equals("umeng_sharebutton_custom")) {
                        val cmb: ClipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clipData = ClipData.newPlainText(null, intents.getStringExtra("url"));
                        cmb.setPrimaryClip(clipData);
                        ToastUtils.showShort("链接复制成功！")
                    }
                }
                else -> {
                    // The thumbnail comes from imgUrl and the link from shareUrl, but the text
                    // passed to withText is read from ClipboardUtils.getIntent() rather than from
                    // intents.
                    val shareUrl = intents.getStringExtra("imgUrl");
                    val shareQUrl = intents.getStringExtra("shareUrl");
                    val title = intents.getStringExtra("title");
                    val content = intents.getStringExtra("content");
                    val umImage = UMImage(activity, shareUrl);
                    val shareWXUrl = UMWeb(shareQUrl)
                    shareWXUrl.setTitle(title)
                    shareWXUrl.setThumb(umImage)
                    shareWXUrl.setDescription(content)
                    ShareAction(this.activity).setPlatform(share_media)
                        .withText(ClipboardUtils.getIntent()?.getStringExtra("title"))
                        .withMedia(shareWXUrl)
                        .setCallback(ShareListener()).share()
                }
            }
        }
    }

    /**
     * init registers this under the name "Android" right after loadUrl, so page scripts reach it
     * as Android.CallPhone and so on.
     */
    inner class JSInterface{
        @JavascriptInterface
        fun CallPhone(num:String){
            // ACTION_DIAL only opens the dialer with the number filled in, and num is appended
            // after "tel:" without encoding.
            var intent = Intent(Intent.ACTION_DIAL)
            var data = Uri.parse("tel:"+num)
            intent.data = data
            activity?.startActivity(intent)
        }

        /**
         * base64图片数据解码后保存到相册
         * @param base64DataStr
         */
        @JavascriptInterface
        fun getImageData(base64DataStr:String) {
            try {
                val baseActivity = getBaseActivity()!!
                PermissionManager.storagePermission(baseActivity) {
                    // Drops everything up to the first comma, so "data:image/png;base64,AAAA"
                    // becomes "AAAA"; with no comma indexOf gives -1 and the whole string is kept.
                    val dataPrix: Int = base64DataStr.indexOf(",")
                    val base64Data: String =
                        base64DataStr.substring(dataPrix + 1, base64DataStr.length)
                    // mkdir creates only this single "picture" level under the external storage
                    // root.
                    val appDir = File(Environment.getExternalStorageDirectory(), "picture")
                    if (!appDir.exists()) {
                        appDir.mkdir()
                    }
                    // The file is named after the current time in milliseconds and always gets the
                    // .png extension, whatever the decoded bytes hold.
                    val fileName = System.currentTimeMillis().toString() + ".png"
                    val file = File(appDir, fileName)
                    val bytes: ByteArray = Base64.decode(base64Data, Base64.DEFAULT)
                    try {
                        val outputStream = FileOutputStream(file)
                        try {
                            outputStream.write(bytes)
                            outputStream.flush()
                        } finally {
                            outputStream.close()
                        }
                        // Reached only after a complete write, so the album is updated and success
                        // is reported only for files that were fully written.
                        updateAlbum(activity!!, file)
                    } catch (e: IOException) {
                        ToastUtils.showShort("保存失败")
                        e.printStackTrace()
                    }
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
         * js回传登录状态，非空时打开登录页
         */
        @JavascriptInterface
        fun getLoginStatus(code: String) {
            Debuger.print(code)
            // Any non-empty code opens the login screen, and an empty string is ignored.
            if(code.isNotEmpty()) DisposalApp.getApp()?.openLogin()
        }

    }

    override fun initData() {

    }

    override fun configView() {
      init()
    }

    override fun updateTitle(title: String) {
        findTitle?.apply {
            isSingleLine =true
        }
        findTitle?.text = title
    }

    override fun loadUrl(url: String, appendToken: Boolean) {

    }

    override fun getWatchMoneyFinish(money: Int, time: String) {
    }

    private fun init() {
        // Underlines the whole reload label across the range 0 to its length.
        val spannableString = SpannableString("立即刷新")
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.re_load).text = spannableString
        // onPageFinished later writes the page title through this reference.
        titleTv = findTitle
        updateTitle("")
        // onPageFinished dismisses this at progress 100, and onReceivedError dismisses it as well.
        showLoading()
        // A missing "url" argument throws at the !! and skips the rest of this block, including
        // the bridge registration, but the window flags and reload listener below still run.
        try {
            urls = arguments!!.getString("url")!!
            Debuger.print("========${urls}==============")
            // The defaults are showShare false, showTitle true and type 1.
            showShare = arguments!!.getBoolean("showShare", false)
            showTitle = arguments!!.getBoolean("showTitle", true)
            type = arguments!!.getInt("type", 1)

            if (showShare) {
                right_title?.drawableRes(R.mipmap.icon_new_fenxiang)
                right_title?.setOnClickListener {
                    // Sharing needs a live app with a valid login; a null app or a lost login
                    // opens login instead.
                    if (DisposalApp.getApp()==null||DisposalApp.getApp()!!.isLoginLose()) {
                        DisposalApp.getApp()?.openLogin()
                    } else {
                        youMengShare()
                    }
                }
            }
            if (showTitle) {
                requireView().findViewById<ConstraintLayout>(R.id.toolbar_panel).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.toolbar_panel).visibility = View.GONE
            }
            wv = findview(R.id.webView)
            wv!!.setBackgroundColor(resources.getColor(R.color.white))
            wv!!.settings.run {
                // With no cache, every load and reload fetches from the network; the "/ah_Android"
                // suffix is appended to the default user agent.
                cacheMode = WebSettings.LOAD_NO_CACHE //不使用缓存
                loadWithOverviewMode = true //全屏显示
                domStorageEnabled = true //能否使用js缓存
                javaScriptCanOpenWindowsAutomatically = true
                javaScriptEnabled = true //打开js响应
                setTextZoom(100)
                userAgentString = "${userAgentString}/ah_Android"

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Mixed content compatibility mode is available from API 21, so it is set only
                    // there.
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }
            // Below API 19 images start disabled, and onPageFinished turns them on after the first
            // page finishes.
            if (Build.VERSION.SDK_INT >= 19) {
                wv!!.settings.loadsImagesAutomatically = true
            } else {
                wv!!.settings.loadsImagesAutomatically = false
            }
            // 设置Web视图
            wv!!.setWebChromeClient(WebChromeClient())
            // 设置Web视图
            wv!!.setWebViewClient(object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    var url = url
                    if (url.startsWith("http") || url.startsWith("wwww")) {
                        if (url.startsWith("wwww")) {
                            url = "http://$url"
                        }
                        Log.e("TAG", "url = $url")
                        view.loadSameHostOrBrowse(url, urls)
                    }
                    return true
                }

                override fun onPageFinished(view: WebView, url: String) {
                    try {
                        if (!isError) {
                            isSuccess = true
                            wv!!.visibility = View.VISIBLE
                            requireView().findViewById<ConstraintLayout>(R.id.empty_root).visibility = View.GONE
                        }
                        isError = false
                        if (!wv!!.settings.loadsImagesAutomatically) {
                            wv!!.settings.loadsImagesAutomatically = true
                        }
                        // Earlier finish calls below 100% leave the title unchanged and the
                        // loading indicator showing.
                        if (view.progress == 100) {
                            titleTv!!.text = view.title
                            disMissLoading()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    super.onPageFinished(view, url)
                }

                // This request-based overload is also called for failed subresources, and any such
                // failure hides the whole web view behind the empty panel.
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    Debuger.print("===bbbb===================")
                    super.onReceivedError(view, request, error);
                    disMissLoading()
                    isError = true;
                    isSuccess = false;
                    wv!!.visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.empty_root).visibility = View.VISIBLE

                }
            })
            urls?.apply {
                if (this.startsWith("www")) {
                    urls = "http://$urls"
                }
            }
            // Type 2 hands the URL to an ACTION_VIEW activity and finishes this one, but execution
            // continues and the WebView still loads it.
            if (type == 2) {
                var intent = Intent().apply {
                    action = "android.intent.action.VIEW"
                    data = Uri.parse(urls)
                }
                startActivity(intent)
                activity?.finish()
            }

            wv!!.loadUrl(urls)
            // find looks up the same webView id, so the bridge is attached to wv after the load
            // has started.
            find<WebView>(R.id.webView)?.addJavascriptInterface(JSInterface(), "Android")
        } catch (e: Exception) {
            ToastUtils.showShort("加载失败，请重试!")
        }
        // getPhoneAndroidSDK returns 0 when the SDK string does not parse, and in that case the
        // hardware-acceleration flag is not set.
        if (getPhoneAndroidSDK() >= 14) {
            activity?.apply {
                if (window != null) {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    )
                }
            }
        }

        // The reload button shows the loading indicator again; the next onPageFinished or
        // onReceivedError decides which panel is visible.
        requireView().findViewById<TextView>(R.id.re_load).setOnClickListener {
            showLoading()
            Debuger.print("=======SSS===============")
            wv?.reload()
        }
    }

    /**
     * Builds a bottom share board with circular icons for two platforms plus a copy-link button
     * whose keyword matches the check in Boardlistener. It needs a non-null activity and
     * arguments, which are copied into the listener's Intent.
     */
    fun youMengShare() {
        var  config = ShareBoardConfig().apply {
            this.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
            this.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
            this.setCancelButtonVisibility(true)
            this.setShareboardBackgroundColor(resources.getColor(R.color.white))
        }
        ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
            .addButton("复制链接", "umeng_sharebutton_custom", "info_icon_1", "info_icon_1")
            .setShareboardclickCallback(Boardlistener(activity!!, Intent().putExtras(arguments!!)))
            .setCallback(ShareListener()).open(config)
    }

    /**
     * Shows a toast at each stage the share SDK reports: start, success, cancel and error.
     */
    class ShareListener : UMShareListener {
        override fun onResult(share_media: SHARE_MEDIA?) {
            ToastUtils.showShort("分享成功！");
        }

        override fun onCancel(share_media: SHARE_MEDIA?) {
            ToastUtils.showShort("分享取消！");
        }

        override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
            ToastUtils.showShort("分享失败！");
        }

        override fun onStart(share_media: SHARE_MEDIA?) {
            ToastUtils.showShort("开始分享！");
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId==android.R.id.home) {
            // The home button first steps back through the web history and finishes the activity
            // only when there is none; super is called in both cases.
            if (wv!!.canGoBack()) {
                wv!!.goBack()

            } else {
                activity?.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun editShareInfoFinish(model: MyShareListResp2) {
        TODO("Not yet implemented")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share SDK's resources for this activity when the fragment is destroyed.
        UMShareAPI.get(activity).release()
    }

    override fun initPresenter(): H5TopIcPresenter {
        return H5TopIcPresenter()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_h5_topic
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results back to the share SDK so a share returning from another app can deliver
        // its callback.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }



    /*
     *更新相册
     */
    fun updateAlbum(context: Context, file: File) {
        // The media scanner broadcast with the file URI lets the gallery list the newly saved
        // image.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtils.showShort("保存成功");
    }
    companion object{
        /**
         * Parses the legacy Build.VERSION.SDK string and returns 0 if it is not a number.
         */
        fun getPhoneAndroidSDK(): Int {
            var version = 0
            try {
                version = android.os.Build.VERSION.SDK.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

            return version
        }
    }

}
