/*
 * Hosts an X5WebView that loads the "url" intent extra and handles fullscreen web video. When the
 * page asks for a custom view, MyWebChromeClient hides the web view, moves the video view into
 * flVideoContainer and calls fullScreen. On exit it reverses this and calls fullScreen again.
 * fullScreen flips the orientation each time it is called, so show and hide must come in pairs to
 * return the screen to portrait with the toolbar visible.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.X5WebContract
import cn.dranerex.school.mvp.presenter.X5WebPresenter
import cn.dranerex.school.widget.X5WebView

import com.galvebex.baselibrary.views.drawableRes
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebChromeClient

class X5WebActivity : BaseActivity<X5WebContract.View, X5WebContract.Presenter>(), X5WebContract.View {


    /**
     * Holds the page's video view while it is fullscreen and stays empty otherwise.
     */
    var flVideoContainer: FrameLayout? = null
    /**
     * Hidden in landscape so the video can use the whole screen.
     */
    var toolbar_panel: ConstraintLayout? = null

    override fun initPresenter(): X5WebPresenter {
        return X5WebPresenter()
    }

    override fun configView() {

        // 查找返回按钮失败时不设置图标
        (try { findViewById<View>(R.id.backView) } catch (e: Exception) { null } as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)

        // Both views must be looked up here, before any chrome client callback can touch them, or
        // the safe calls there do nothing.
        flVideoContainer = findViewById(R.id.flVideoContainer)
        toolbar_panel = findViewById(R.id.toolbar_panel)

        doOnBackPressedEvent(R.id.backView)


        findViewById<X5WebView>(R.id.webView).visibility = View.VISIBLE

        val url = intent.getStringExtra("url")
        findViewById<X5WebView>(R.id.webView).loadUrl(url)


        // Without this client, onShowCustomView is never routed here and fullscreen video would
        // not move into flVideoContainer.
        findViewById<X5WebView>(R.id.webView).setWebChromeClient(MyWebChromeClient())

    }

    /**
     * Nothing to load here, since configView already starts the page.
     */
    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_x5_simple
    }


    /**
     * 转屏处理
     */
    fun fullScreen() {
        val mConfiguration = resources.configuration //获取设置的配置信息
        val ori = mConfiguration.orientation //获取屏幕方向
        //竖屏时强制为横屏
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            toolbar_panel?.visibility = View.GONE
            Log.i("ToVmp", "横屏")
            //否则强制为竖屏
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            toolbar_panel?.visibility = View.VISIBLE
            Log.i("ToVmp", "竖屏")
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        var mCallback: IX5WebChromeClient.CustomViewCallback? = null

        /**
         * 播放网络视频时全屏会被调用的方法
         */
        override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
            Log.i("ToVmp", "onShowCustomView")
            fullScreen()
            findViewById<X5WebView>(R.id.webView)?.visibility = View.GONE
            flVideoContainer?.visibility = View.VISIBLE
            // The video view is attached only here, and onHideCustomView clears the container, so
            // views don't pile up across repeated fullscreen sessions.
            flVideoContainer?.addView(view)
            mCallback = callback


            super.onShowCustomView(view, callback)
        }

        /**
         * 视频播放退出全屏会被调用的
         */
        override fun onHideCustomView() {
            Log.i("ToVmp", "onHideCustomView")
            // This second call flips back, since the screen is in landscape after
            // onShowCustomView.
            fullScreen()
            findViewById<X5WebView>(R.id.webView)?.visibility = View.VISIBLE
            flVideoContainer?.visibility = View.GONE
            flVideoContainer?.removeAllViews()
            super.onHideCustomView()
        }
    }


}
