/*
 * Declares the interfaces for downloading and previewing a file. The Presenter starts and releases
 * the download, and the View shows progress, opens the file or reports failure.
 */
package cn.dranerex.school.mvp.contract

import android.os.Bundle
import cn.dranerex.school.base.BaseContract
import java.io.File
import java.io.IOException

interface PreviewContract {
    interface View : BaseContract.BaseView {
        fun updateProgress(progress: Int)
        fun openFile(bundle: Bundle, extension: String, tryLocal: Boolean): Boolean
        fun failed()
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun beganDownload()
        fun release()
        @Throws(IOException::class)
        fun convertToHtmlString(file: File, extension: String): String?
    }
}
