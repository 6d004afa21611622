/*
 * Hosts a full-screen WebView that opens the URL passed in the launching intent's "url" extra,
 * shows the page's title and load progress, and hands links to .apk files to the presenter.
 * configView sets up the toolbar and the WebView settings. It also builds one WebViewListener that
 * both OkhttpWebClient and an inline WebChromeClient report to, and then loads the URL. initData
 * asks the presenter to inject a bridge, and the presenter answers through beginInject, which
 * registers a JavaScript interface. When the presenter calls install with a downloaded file, the
 * activity gets install permission where needed and opens the system package installer. onDestroy
 * blanks, detaches and destroys the WebView before calling the base class.
 */
package cn.dranerex.school.mvp.controller.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import cn.dranerex.school.R
import cn.dranerex.school.base.Injection
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.base.ext.OkhttpWebClient
import cn.dranerex.school.base.ext.WebViewListener
import cn.dranerex.school.base.ext.forbidLongClick
import cn.dranerex.school.mvp.contract.JSBridgeContract
import cn.dranerex.school.mvp.presenter.JSBridgePresenter
import cn.dranerex.school.widget.ImagePathCutter
import cn.dranerex.school.widget.NumberProgressBar

import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.SharedPreferencesUtil
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.layoutParamsMargin
import com.galvebex.baselibrary.views.webview.NestedWebView
import com.umeng.socialize.UMShareAPI

import io.reactivex.functions.Consumer

import java.io.File

import org.jetbrains.anko.dip

class JSBridgeActivity : BaseActivity<JSBridgeContract.View, JSBridgeContract.Presenter>(), JSBridgeContract.View {

    /**
     * mPresenter is nullable, so every later call through it with ?. is silently skipped if this
     * returns null.
     */
    override fun initPresenter(): JSBridgePresenter? {
        return JSBridgePresenter()
    }

    /**
     * On Android 8.0 and later an app needs the user's per-app "install unknown apps" permission
     * before it can start an APK install, so that permission is checked first.
     */
    override fun install(file: File) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val pm = packageManager
            // A null PackageManager counts as not permitted, which sends the user to the settings
            // screen.
            val b = pm?.canRequestPackageInstalls() ?: false
            if (b) {
                publicApk(file)
            } else {
                // The "package:" URI makes the settings screen open directly on this app's entry.
                val uri = Uri.parse("package:" + this@JSBridgeActivity.packageName)
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)

                RxActivityResult.on(this@JSBridgeActivity)
                    .startIntent(intent)
                    .subscribe(Consumer {
                        val bundle = it.data()
                        val resultCode = it.resultCode()
                        val targetUI = it.targetUI()
                        // The permission is checked again when the user returns, and the result
                        // code is not used, so only the real permission state decides whether the
                        // install goes ahead.
                        if (packageManager.canRequestPackageInstalls()) {
                            publicApk(file)
                        } else {

                            ToastUtils.showShort("权限申请失败")

                        }
                    })
            }
        } else {
            // Below Android 8.0 there is no per-app install permission, so the installer is opened
            // directly.
            publicApk(file)
        }
    }

    /**
     * Builds an ACTION_VIEW intent with the APK MIME type, which the system resolves to its
     * package installer.
     */
    private fun publicApk(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = FileProvider.getUriForFile(this, packageName + ".FileProvider", file)

            grantUriPermission(packageName + ".FileProvider", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            grantUriPermission(packageName + ".FileProvider", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            grantUriPermission(packageName + ".FileProvider", uri, Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)

            // These intent flags give the app that handles the intent access to the content URI
            // for as long as its task lasts.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)

            intent.setDataAndType(uri, "application/vnd.android.package-archive")

        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setDataAndType(Uri.parse("file://$file"), "application/vnd.android.package-archive")

        }
        startActivity(intent)
    }

    /**
     * Each view lookup is wrapped so that an exception gives null, and the following ?. or as?
     * then skips that step. The exception is tvClose, where !! makes a failed lookup throw.
     */
    @SuppressLint("JavascriptInterface")
    override fun configView() {
        (try {
            findViewById<TextView>(R.id.tvBack)
        } catch (e: Exception) {
            null
        })?.drawableRes(R.mipmap.icon_zuojiantou)
        (try {
            findViewById<TextView>(R.id.tvClose)
        } catch (e: Exception) {
            null
        })!!.layoutParamsMargin(0, 0, dip(10), 0)
        val titleView = try {
            findViewById<TextView>(R.id.tvTitle)
        } catch (e: Exception) {
            null
        }
        titleView?.textSize = 19f
        titleView?.setTextColor(Color.parseColor("#252122"))
        doOnBackPressedEvent(R.id.tvBack)
        setSupportActionBar(try {
            findViewById<Toolbar>(R.id.toolbar)
        } catch (e: Exception) {
            null
        })
        // The title stays empty until the page reports its own title through onReceivedTitle.
        updateTitle("")
        ((try {
            findViewById<View>(R.id.webView)
        } catch (e: Exception) {
            null
        }) as? NestedWebView)?.isNestedScrollingEnabled = false
        val set = ((try {
            findViewById<View>(R.id.webView)
        } catch (e: Exception) {
            null
        }) as? NestedWebView)?.settings
        set?.useWideViewPort = true
        set?.loadWithOverviewMode = true


        // One listener is shared by both web clients, so progress, title and link handling all
        // update this activity's views.
        val listener = object : WebViewListener {
            override fun receiveTitle(title: String) {
                this@JSBridgeActivity.updateTitle(title)
            }

            override fun shouldOverLoad(webView: WebView, url: String): Boolean {
                if (url.isNotEmpty() && url.contains(".apk")) {
                    // On API 23 and later, if either storage permission is missing, the
                    // permissions are requested with code 1 and the URL is dropped, not queued, so
                    // the page has to trigger it again after the user grants them.
                    if (Build.VERSION.SDK_INT >= 23) {
                        val b = arrayOf(
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        ).all { ContextCompat.checkSelfPermission(this@JSBridgeActivity, it) == PackageManager.PERMISSION_GRANTED }
                        if (!b) {
                            this@JSBridgeActivity.requestPermissions(
                                arrayOf(
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                                ), 1
                            )
                            return true
                        }
                    }
                    // With the permissions in place, the URL is handed to the presenter.
                    mPresenter?.doJSBridgeEvent(url)
                    return true
                }

                return false
            }

            // Mirrors the 0 to 100 progress from the chrome client on the NumberProgressBar.
            override fun webLoadingProgress(progress: Int) {
                ((try {
                    findViewById<View>(R.id.progress)
                } catch (e: Exception) {
                    null
                }) as? NumberProgressBar)?.progress = progress

            }

            // Hides the progress bar. Nothing in this class shows it again.
            override fun webContentFinished() {
                ((try {
                    findViewById<View>(R.id.progress)
                } catch (e: Exception) {
                    null
                }) as? NumberProgressBar)?.visibility = View.GONE
            }
        }
        ((try {
            findViewById<View>(R.id.webView)
        } catch (e: Exception) {
            null
        }) as? WebView)?.run {
            //去除滚动条
            this.forbidLongClick()
            this.isHorizontalScrollBarEnabled = false
            this.isVerticalScrollBarEnabled = false
            this.setBackgroundColor(Color.TRANSPARENT)

            val set = this.settings
            set.useWideViewPort = true
            set.loadsImagesAutomatically = true
           set.loadWithOverviewMode = true
            set.defaultTextEncodingName = "utf-8"
            set.setSaveFormData(true)
            set.setSupportZoom(false)
            set.builtInZoomControls = false
            set.displayZoomControls = false
            set.setAppCacheEnabled(true)
            set.cacheMode = WebSettings.LOAD_DEFAULT
            // An initial scale of 100 together with textZoom 100 keeps the page at 1:1 regardless
            // of the system font scale.
            this.setInitialScale(100)
            set.javaScriptEnabled = true
            set.blockNetworkImage = false
            set.domStorageEnabled = true
            this.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            this.isScrollbarFadingEnabled = false
            if (Build.VERSION.SDK_INT >= 19) {
                set.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            } else {
                set.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            }
            set.setSupportMultipleWindows(false)
            set.allowContentAccess = true
            set.allowFileAccess = true
            set.allowFileAccessFromFileURLs = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                set.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            set.textZoom = 100
            set.defaultFixedFontSize = 16
            set.defaultFontSize = 16

            this.webViewClient = OkhttpWebClient(this, listener)

            // A one-element array serves as a mutable flag captured by the anonymous client, so
            // webContentFinished fires at most once for this WebView even if later navigations
            // reach 100 again.
            val finished = arrayOf(false)
            // forwards loading progress and page title to the listener
            this.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    listener.webLoadingProgress(newProgress)
                    if (newProgress >= 100 && !finished[0]) {
                        finished[0] = true
                        listener.webContentFinished()
                    }
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    // Null titles are ignored because receiveTitle takes a non-null String.
                    if (title != null) {
                        listener.receiveTitle(title)
                    }
                }
            }
        }

        // The extra may be null. It goes through loadUrl unchanged and without a token.
        loadUrl(intent.getStringExtra("url"), false)

    }

    /**
     * The title is forced onto one line so that long page titles do not grow the toolbar.
     */
    override fun updateTitle(title: String) {
        ((try {
            findViewById<View>(R.id.tvTitle)
        } catch (e: Exception) {
            null
        }) as? TextView)?.setSingleLine(true)
        ((try {
            findViewById<View>(R.id.tvTitle)
        } catch (e: Exception) {
            null
        }) as? TextView)?.text = title
    }

    /**
     * The presenter answers with beginInject, which is where the JavaScript bridge is actually
     * attached.
     */
    override fun initData() {
        mPresenter?.injectBridge()
    }

    override fun beginInject(injection: Injection) {
        ((try {
            findViewById<View>(R.id.webView)
        } catch (e: Exception) {
            null
        }) as? WebView)
            ?.addJavascriptInterface(injection, injection.injectTag())
        ((try {
            findViewById<View>(R.id.webView)
        } catch (e: Exception) {
            null
        }) as? WebView)?.forbidLongClick()

    }

    /**
     * If appendToken is set, the token from shared preferences is appended after
     * ImagePathCutter.getFullPath. "&token=" is used when the raw url already has a "?", as in
     * "a?x=1" giving getFullPath("a?x=1") + "&token=abc", and "?token=" otherwise. A null token is
     * concatenated as the text "null".
     */
    override fun loadUrl(url: String?, appendToken: Boolean) {
        val str = if (appendToken) {
            if (url != null && url.contains("?")) {
                ImagePathCutter.getFullPath(url) + "&token=" + SharedPreferencesUtil.getInstance()?.getString("token")
            } else {
                ImagePathCutter.getFullPath(url) + "?token=" + SharedPreferencesUtil.getInstance()?.getString("token")
            }
        } else {
            ImagePathCutter.getFullPath(url)
        }
        ((try {
            findViewById<View>(R.id.webView)
        } catch (e: Exception) {
            null
        }) as? WebView)?.loadUrl(str)
    }

    /**
     * The WebView is torn down before super.onDestroy, while findViewById can still reach it.
     * Loading about:blank stops the page content, and the view is taken out of its parent before
     * destroy() is called, as WebView requires.
     */
    override fun onDestroy() {
        ((try {
            findViewById<View>(R.id.webView)
        } catch (e: Exception) {
            null
        }) as? WebView)?.apply {
            loadUrl("about:blank")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (this.webViewClient as? OkhttpWebClient)?.destroyRef()
            }

                val parent = this.parent ;
                if (parent != null) {
                    (parent as? ViewGroup)?.removeView(this)

                }

                this.removeAllViews()
                this.destroy()
        }

        super.onDestroy()

    }

    /**
     * Passes activity results on to the Umeng share SDK so that its share and login callbacks
     * receive them.
     */
    override fun onActivityResult(data: Intent?, requestCode: Int, resultCode: Int) {
        super.onActivityResult(data, requestCode, resultCode)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutId(): Int = R.layout.activity_fullscreen_web
}
