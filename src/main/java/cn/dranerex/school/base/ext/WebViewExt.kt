package cn.dranerex.school.base.ext

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

/** JavaScript, DOM storage, page-wide layout, and the page's events to [listener]. */
@SuppressLint("SetJavaScriptEnabled")
fun WebView.setNormalConfig(listener: WebViewListener) {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    settings.useWideViewPort = true
    settings.loadWithOverviewMode = true
    settings.defaultTextEncodingName = "utf-8"
    settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
    webViewClient = OkhttpWebClient(this, listener)
    webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) = listener.webLoadingProgress(newProgress)
        override fun onReceivedTitle(view: WebView?, title: String?) = listener.receiveTitle(title ?: "")
    }
}

/**
 * Loads [url] here when it is on [startUrl]'s host, so only the start page's own site gets this view's native
 * bridge; a link to any other host opens in the browser.
 */
fun WebView.loadSameHostOrBrowse(url: String, startUrl: String) {
    if (Uri.parse(url).host == Uri.parse(startUrl).host) {
        loadUrl(url)
    } else {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
        }
    }
}

/** Shows [html] as a page of its own. */
fun WebView.loadStringData(html: String) = loadDataWithBaseURL(null, html, "text/html", "utf-8", null)

/** No long-press menu (copy, select ...) on the page. */
fun WebView.forbidLongClick() {
    isLongClickable = false
    setOnLongClickListener { true }
}
