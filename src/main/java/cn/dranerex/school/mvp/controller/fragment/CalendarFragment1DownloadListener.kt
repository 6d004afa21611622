/*
 * Keeps a DownInfo record in step with one download task. The onStarted, onPaused and onError
 * callbacks copy the task's state, downloaded length and total length into downInfo, save it
 * through the fragment's dbDownUtil and then send it to the dialog with sendMsgToDialog.
 * onProgress updates only the dialog and never writes to the database. onFinish also stores the
 * task's video and signal download info as JSON in SPUtil, keyed by the saved file paths, and then
 * posts BusEvent(2, downInfo) on EventBus.
 */
package cn.dranerex.school.mvp.controller.fragment

import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.communication.entity.BusEvent
import cn.dranerex.school.communication.response.CourseFilesResp2
import cn.dranerex.school.utils.SPUtil

import com.baijiahulian.common.networkv2.HttpException
import com.baijiayun.download.DownloadListener
import com.baijiayun.download.DownloadTask
import com.google.gson.Gson
import com.galvebex.baselibrary.utils.Debuger

import org.greenrobot.eventbus.EventBus

class CalendarFragment1DownloadListener constructor(

        private val downInfo: DownInfo,

        private val resp: CourseFilesResp2,

        private val fragment: CalendarFragment1

) : DownloadListener {

    override fun onStarted(p0: DownloadTask?) {

        Debuger.print("视频下载onStarted ====================")

        downInfo.stateInte = DownState.START.state

        downInfo.readLength = p0?.downloadedLength!!

        downInfo.countLength = p0?.totalLength!!

        // Only teachMethod 1 copies the signal file path. For any other method the path keeps
        // whatever value it had before.
        if (resp.teachMethod == 1) downInfo.signalFilePath = p0?.signalFilePath

        // The record is saved first, so the dialog is told about a state that is already stored.
        fragment.dbDownUtil.update(downInfo)

        fragment.sendMsgToDialog(downInfo)
    }

    override fun onPaused(p0: DownloadTask?) {

        Debuger.print("视频下载onPaused ====================")

        downInfo.stateInte = DownState.PAUSE.state

        downInfo.readLength = p0?.downloadedLength!!

        downInfo.countLength = p0?.totalLength!!

        if (resp.teachMethod == 1) downInfo.signalFilePath = p0?.signalFilePath

        fragment.dbDownUtil.update(downInfo)

        fragment.sendMsgToDialog(downInfo)
    }

    override fun onDeleted(p0: DownloadTask?) {

        // Deletion only logs. Neither downInfo nor the stored record changes.
        Debuger.print("视频下载onDeleted ====================")
    }

    override fun onError(p0: DownloadTask?, p1: HttpException?) {

        Debuger.print("视频下载onError ====================")

        downInfo.stateInte = DownState.ERROR.state

        downInfo.readLength = p0?.downloadedLength!!

        downInfo.countLength = p0?.totalLength!!

        if (resp.teachMethod == 1) downInfo.signalFilePath = p0?.signalFilePath

        fragment.dbDownUtil.update(downInfo)

        fragment.sendMsgToDialog(downInfo)
    }

    override fun onFinish(p0: DownloadTask?) {

        // Any exception thrown in the finish handling is logged here and does not leave the
        // callback.
        try {

            Debuger.print("视频下载onFinish ===========videoFilePath：${p0?.videoFilePath}")

            downInfo.stateInte = DownState.FINISH.state

            downInfo.readLength = p0?.downloadedLength!!

            downInfo.countLength = p0?.totalLength!!

            downInfo.savePath = p0?.videoFilePath

            if (resp.teachMethod == 1) downInfo.signalFilePath = p0?.signalFilePath

            // These JSON strings are read back from SPUtil under the same path keys to start local
            // playback. If storing them fails, the error is only logged, and the database update,
            // the dialog message and the event below still run.
            try {
                SPUtil.putString(fragment.baseActivity!!, downInfo.savePath, Gson().toJson(p0!!.videoDownloadInfo))

                SPUtil.putString(fragment.baseActivity!!, downInfo.signalFilePath, Gson().toJson(p0.signalDownloadInfo))

                Debuger.print("视频下载onFinish ===========videoFilePath：${Gson().toJson(p0.videoDownloadInfo)}")
            } catch (e: Exception) {
                Debuger.print("视频下载onFinish save error: ${e.message}")
            }

            fragment.dbDownUtil.update(downInfo)

            fragment.sendMsgToDialog(downInfo)

            // The event is posted last, after the finished record is saved.
            EventBus.getDefault().post(BusEvent(2, downInfo))

        } catch (e: Exception) {
            Debuger.print("视频下载onFinish error: ${e.message}")
        }
    }


    override fun onProgress(p0: DownloadTask?) {

        // The progress percentage is used only in the log line. For example, 512 of 2048 gives 512
        // * 100 / 2048 = 25. A total of 0 makes the division produce infinity or NaN, which toInt
        // turns into Int.MAX_VALUE or 0.
        val progress = (p0?.downloadedLength!!.toDouble() * 100 / p0?.totalLength!!).toInt()

        Debuger.print("视频下载onProgress===${p0?.videoFileName}--->$progress %")

        downInfo.stateInte = DownState.DOWN.state

        downInfo.readLength = p0?.downloadedLength!!

        downInfo.countLength = p0?.totalLength!!

        // Speed is set only in this callback.
        downInfo.speed = p0?.speed

        // Progress goes to the dialog only and is not saved through dbDownUtil.
        fragment.sendMsgToDialog(downInfo, true, 20)

    }

}
