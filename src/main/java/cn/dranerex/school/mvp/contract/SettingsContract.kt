/*
 * Declares the settings View and Presenter pair. The Presenter owns a settings adapter, toggles
 * two options through Boolean callbacks, queries the version and downloads an APK. The View
 * receives version info, download progress, an error or completion.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.SettingsAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.VersionInfo

interface SettingsContract {

    interface View : BaseContract.BaseView {
        fun showUpdater(versionData: VersionInfo)
        fun downloadProgress(progress: Int)
        fun downloadError()
        fun downloadComplete()
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        var adapter: SettingsAdapter
        /**
         * These two settings report their result through the lambda, not through a View method.
         */
        fun setNetworkDownload(callback: (Boolean) -> Unit)
        fun setVideoAuto(callback: (Boolean) -> Unit)
        fun queryVersion()
        fun downloadApk(url: String)
    }
}
