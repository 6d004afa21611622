/*
 * Connects a script bridge to the view. injectBridge creates an Injection bound to this presenter
 * and hands it to the view, and doJSBridgeEvent stores a callback that forwards a non-null File to
 * the view's install.
 */
package cn.dranerex.school.mvp.presenter

import android.text.TextUtils

import cn.dranerex.school.base.Injection
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.event.UIMessageEvent
import cn.dranerex.school.mvp.contract.JSBridgeContract

import java.io.File

class JSBridgePresenter : RxPresenter<JSBridgeContract.View>(), JSBridgeContract.Presenter {
    private var injection: Injection? = null


    override fun doJSBridgeEvent(url: String) {
        installerArray[0] = installer@{
            if (it != null) {
                mView?.install(it)
            }
        }
    }

    override fun injectBridge() {

        injection = Injection(this@JSBridgePresenter)

        mView?.beginInject(injection!!)

        // When there is no bundle, content is empty and type is null, so the type check passes but
        // the empty-content check returns.
        val content = bundle()?.getString("content") ?: ""
        val type = bundle()?.getInt("type", -1)

        if (type == -1) return
        if (TextUtils.isEmpty(content)) return

        when (type) {

        }

    }


    override fun doUIEvent(event: UIMessageEvent) {
        when (event.i) {
            0 -> {
                val data = event.obj
            }
        }
    }

    /**
     * A one-slot holder for the install callback; it is set by doJSBridgeEvent and reset to null
     * in onViewFinished.
     */
    private val installerArray = arrayOf<((file: File?) -> Unit)?>(null)

    override fun onViewFinished() {
        // The stored callback is cleared before the base class handles the end of the view.
        installerArray[0] = null
        super.onViewFinished()
    }


}
