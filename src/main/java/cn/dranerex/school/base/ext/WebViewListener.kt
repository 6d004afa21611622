package cn.dranerex.school.base.ext

import android.webkit.WebView

/** What a page in a WebView reports (see [OkhttpWebClient], [setNormalConfig]). */
interface WebViewListener {
    fun receiveTitle(title: String) {}

    /** True when the listener handles [url] itself and the WebView must not load it. */
    fun shouldOverLoad(webView: WebView, url: String): Boolean = false

    fun webLoadingProgress(progress: Int) {}

    fun webContentFinished() {}

    fun error(error: Throwable) {}
}
