/*
 * Shows a study report web page in a WebView and connects it to the host app. init binds the
 * layout, sets toolbar visibility and title gravity, then registers a JavaScript bridge and loads
 * the report. When the page reports a blackboard preview, the bridge calls the listener.
 * updateReportUrl loads a new report in the same WebView, and canGoBack and goBack let the host
 * move back through the page history.
 */
package com.baijiayun.liveuibase.widgets

import android.view.Gravity
import android.view.View
import android.webkit.WebSettings

import com.baijiayun.livecore.utils.LPJsonUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.FragmentLayoutWhiteStudyReportDetailBinding
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 课堂报告详情
 */
class StudyReportDetailFragment(
        private var reportUrl: String?,
        private var reportNumber: String?,
        private val isShowToolBar: Boolean,
        private val showBlackboardImageListener: ShowBlackboardImageListener
) : BasePadFragment() {
    private var binding: FragmentLayoutWhiteStudyReportDetailBinding? = null
    /**
     * init reads this only once, so setIsPad must be called before init to change the title
     * gravity.
     */
    private var isPad: Boolean = false
    /**
     * The name under which the JSObj bridge is exposed to the page's JavaScript.
     */
    private val WINDOW_NAME = "bjlapp"
    /**
     * A one-shot flag. updateReportUrl sets it, and the next onPageFinished clears it.
     */
    private var clearHistoryOnLoad = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_layout_white_study_report_detail
    }

    override fun init(view: View) {
        binding = FragmentLayoutWhiteStudyReportDetailBinding.bind(view)

        binding?.apply {
            // 是否显示头部
            if (isShowToolBar) {
                // 课堂报告返回按钮
                toolbarBackIv.visibility = View.VISIBLE
                toolbarBackIv.setOnClickListener {
                    activity?.finish()
                }
                // 课堂报告title
                toolbarTitleTv.visibility = View.VISIBLE
                // 课堂报告title，文本相对于容器的居中方式，pad和phone居中方式不一样
                toolbarTitleTv.gravity = if (isPad) Gravity.CENTER_VERTICAL else Gravity.CENTER

            } else {
                toolbarBackIv.visibility = View.GONE
                toolbarTitleTv.visibility = View.GONE
            }

        }

        with(binding) {
            this?.detailWebView?.run {
                // The listener fires only when the JSON holds "preview_blackboard_img" equal to 1,
                // and it gets the current reportNumber. Null json or any other value is ignored.
                enableJavaScript(JSObj { json ->
                    if (json != null) {
                        val jsonElement = LPJsonUtils.toJsonObject(json)
                        val previewNode = jsonElement.get("preview_blackboard_img")
                        if (previewNode != null && previewNode.asInt == 1) {
                            showBlackboardImageListener.requestImageAndShow(reportNumber)
                        }
                    }
                }, WINDOW_NAME)
                enableCache()
                //设置混合模式
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                setWebViewClient(object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // The flag is reset before clearing, so later loads inside the same report
                        // keep their back history.
                        if (clearHistoryOnLoad) {
                            clearHistoryOnLoad = false
                            view?.clearHistory()
                        }
                    }
                })
                loadUrl(appendAppFieldUrl)
            }
        }

    }

    /**
     * This is rebuilt on every read from the current reportUrl, and it is null when reportUrl is
     * null. For example, "a?id=5" becomes "a?id=5&is_webview=1&argType=1". The "&" is added
     * whether or not the URL already has a query.
     */
    private val appendAppFieldUrl: String?
        get() = reportUrl?.run {
            StringBuilder(this).append("&").append("is_webview=1").append("&").append("argType=1").toString()
        }

    fun updateReportUrl(url: String, reportNumber: String) {
        this.reportUrl = url
        this.reportNumber = reportNumber
        with(binding) {
            this?.detailWebView?.run {
                // Clears the old report's back history once the new report has loaded, so canGoBack does not lead into it.
                clearHistory()
                clearHistoryOnLoad = true
                loadUrl(appendAppFieldUrl)
            }
        }
    }

    fun setIsPad(isPad: Boolean) {
        this.isPad = isPad
    }

    /**
     * Returns false when the view is not bound yet or has no WebView.
     */
    fun canGoBack(): Boolean {
        return binding?.detailWebView?.let {
            it.canGoBack()
        } ?: false
    }

    fun goBack() {
        binding?.let {
            it.detailWebView?.goBack()
        }
    }

    /**
     * The WebView is destroyed before the fragment's own teardown runs.
     */
    override fun onDestroy() {
        with(binding) {
            this?.detailWebView?.run {
                destroy()
            }
        }

        super.onDestroy()
    }

    interface ShowBlackboardImageListener {
        fun requestImageAndShow(reportNumber: String?)
    }
}
