/*
 * Forwards a WebView's URL overrides, page end with its title, and main-frame errors to a
 * WebViewListener. It also stops a page that starts while its Activity is finishing. Both
 * references are nullable, so after destroyRef clears them each callback only does the default: no
 * override and no notification.
 */
package cn.dranerex.school.base.ext

import android.app.Activity
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.lang.ref.WeakReference

/**
 * Passes the navigation, end and errors of the pages of [webView] to a [WebViewListener]; holds
 * the view only weakly, and [destroyRef] lets both go when the page is torn down.
 */
class OkhttpWebClient(webView: WebView, listener: WebViewListener) : WebViewClient() {
    private var hostRef: WeakReference<WebView>? = WeakReference(webView)
    private var listener: WebViewListener? = listener

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        listener?.shouldOverLoad(view, request.url.toString()) ?: false

    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = listener?.shouldOverLoad(view, url) ?: false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // A context that is not an Activity, or a cleared reference, gives null rather than true,
        // so loading goes on.
        if ((hostRef?.get()?.context as? Activity)?.isFinishing == true) view?.stopLoading()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        listener?.webContentFinished()
        view?.title?.let { listener?.receiveTitle(it) }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // A null request also counts as main frame, so only subresource errors are dropped; a null
        // description falls back to the fixed message.
        if (request?.isForMainFrame != false) listener?.error(RuntimeException(error?.description?.toString() ?: "网页加载失败"))
    }

    fun destroyRef() {
        hostRef = null
        listener = null
    }
}
