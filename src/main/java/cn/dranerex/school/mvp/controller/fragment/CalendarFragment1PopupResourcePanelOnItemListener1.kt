/*
 * Starts local playback of a downloaded course file. It reads the JSON saved under the file's
 * savePath and signalFilePath keys and parses both into DownloadModel with Gson. It then opens
 * either the local video player or the local playback room.
 */
package cn.dranerex.school.mvp.controller.fragment

import cn.dranerex.school.communication.response.CourseFilesResp2
import cn.dranerex.school.utils.SPUtil

import com.baijiayun.download.DownloadModel
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.google.gson.Gson

internal class CalendarFragment1PopupResourcePanelOnItemListener1 constructor(

        private val fragment: CalendarFragment1,

        private val itemData: CourseFilesResp2

) : () -> Unit {
    override fun invoke() {
        val videoJson: String = SPUtil.getString(fragment.baseActivity!!, itemData.savePath)
        val signalJson: String = SPUtil.getString(fragment.baseActivity!!, itemData.signalFilePath)
        val type = CalendarFragment1PopupResourcePanelOnItemListener1ResultType().type
        var model = Gson().fromJson<DownloadModel>(videoJson, type)
        var signalModel = Gson().fromJson<DownloadModel>(signalJson, type)
        // teachMethod 2 plays the video model alone. Any other method needs both the video and
        // signal models. When a needed model is null, nothing is started.
        if (itemData.teachMethod == 2) {
            if (model != null) {
                PBRoomUI.startPlayLocalVideo(fragment.baseActivity!!, model, null)
            }
        } else {
            if (model != null && signalModel != null) {
                PBRoomUI.enterLocalPBRoom(fragment.baseActivity!!, model, signalModel, null)
            }
        }
    }
}
