package cn.dranerex.school.base

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import cn.dranerex.school.base.event.UIMessageEvent
import java.lang.ref.WeakReference

/**
 * The object a bridge page's script reaches as `window.Android` ([injectTag]): `postMessage(i, data)`
 * hands [UIMessageEvent] (i, data) to the page's presenter on the main thread.
 */
class Injection(presenter: BaseContract.BasePresenter<*>) {
    private val presenterRef = WeakReference(presenter)
    private val main = Handler(Looper.getMainLooper())

    fun injectTag(): String = "Android"

    @JavascriptInterface
    fun postMessage(i: Int, data: String?) {
        main.post { presenterRef.get()?.doUIEvent(UIMessageEvent(i, data)) }
    }
}
