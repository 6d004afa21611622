/*
 * Supplies empty WebViewListener callback bodies, and false from shouldOverLoad, so subclasses
 * override only the callbacks they need.
 */
package cn.dranerex.school.base.ext

import android.webkit.WebView

open abstract class OnWebViewListenerImpl : WebViewListener {
    override fun shouldOverLoad(webView: WebView, url: String) = false

    override fun error(error: Throwable) {

    }

    override fun webContentFinished() {

    }

    override fun webLoadingProgress(progress: Int) {


    }


    override fun receiveTitle(title: String) {

    }
}
