/*
 * Contract for a web bridge screen. The Presenter injects a bridge and handles event URLs, while
 * the View installs a File, begins an Injection, updates its title and loads a nullable URL.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.Injection
import java.io.File

interface JSBridgeContract {
    interface View: BaseContract.BaseView{
        fun install(file: File)
        fun beginInject(injection: Injection)
        fun updateTitle(title: String)
        fun loadUrl(url: String?, appendToken: Boolean)
    }
    interface Presenter: BaseContract.BasePresenter<View>{
        fun injectBridge()
        fun doJSBridgeEvent(url: String)
    }
}
