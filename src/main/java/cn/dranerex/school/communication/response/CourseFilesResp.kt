/*
 * Models a courseware list response as a BaseInfo subclass wrapping an ArrayList of CourseFiles.
 * Each entry pairs server-sent file and replay fields with mutable local download state:
 * downState, savePath, the lengths and a DownloadTask.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.http.downloadfile.DownState

import com.baijiayun.download.DownloadTask
import com.google.gson.annotations.Expose

import java.util.ArrayList

data class CourseFilesResp(val courseScheduleData : ArrayList<CourseFiles>) : BaseInfo<CourseFilesResp>() {

    /**
     * When not supplied, downState starts at DownState.NEW.state and fileLength at 0. The
     * remaining download and replay fields have no defaults, so every Kotlin caller must pass
     * them.
     */
    data class CourseFiles(val coursewareId : Long, val scheduleId : Long, val coursewareUrl : String,
                           val coursewareType : Int, val coursewareName : String,
                           val fid : String, val bindId : String,
                           val fileLength : Long = 0L,
                           @Expose
                           var downState : Int = DownState.NEW.state,
                           var savePath : String,
                           var countLength : Long, var readLength : Long,
                           //课节回放信息
                           val teachingMethod : Int, var playBackVideoId : String,
                           var liveRoomId : String,
                           var signalFilePath : String,
                           var downloadTask : DownloadTask?) : BaseBody()
}
