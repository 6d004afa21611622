/*
 * Holds one course resource record together with mutable fields such as downState, savePath,
 * countLength, readLength and downloadTask, which can be changed after construction. The class
 * overrides equals, hashCode and toString by hand, and all three cover the same nineteen
 * constructor properties. Because the var properties feed into hashCode, changing one changes the
 * hash.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.ListBaseInfo
import cn.dranerex.school.base.http.downloadfile.DownState
import com.google.gson.annotations.Expose

data class CourseFilesResp2(
    var resourceId: Long,
    val scheduleId: Long,
    var resourceUrl: String,
    val isCourseVideo: String,
    val resourceName: String,
    val fid: String,
    val bindId: String,
    val fileLength: Long = 0L,
    @Expose
    var downState: Int = DownState.NEW.state, //下载状态
    var savePath: String,
    var countLength: Long,
    var readLength: Long,
    val teachMethod: Int,//授课方式
    var playBackVideoId: String,//回播视频id
    var liveRoomId: String,//直播间id
    var signalFilePath: String,
    var downloadTask: String?,
    var downloadId: String,
    var playBackStatus: String
) : ListBaseInfo<CourseFilesResp2>() {
    /**
     * Two instances are equal only when all nineteen properties match; properties that
     * ListBaseInfo may hold are not compared here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CourseFilesResp2) return false

        if (resourceId != other.resourceId) return false
        if (scheduleId != other.scheduleId) return false
        if (resourceUrl != other.resourceUrl) return false
        if (isCourseVideo != other.isCourseVideo) return false
        if (resourceName != other.resourceName) return false
        if (fid != other.fid) return false
        if (bindId != other.bindId) return false
        if (fileLength != other.fileLength) return false
        if (downState != other.downState) return false
        if (savePath != other.savePath) return false
        if (countLength != other.countLength) return false
        if (readLength != other.readLength) return false
        if (teachMethod != other.teachMethod) return false
        if (playBackVideoId != other.playBackVideoId) return false
        if (liveRoomId != other.liveRoomId) return false
        if (signalFilePath != other.signalFilePath) return false
        // downloadTask is the only nullable property; two nulls count as equal here, and a null
        // never equals a non-null value.
        if (downloadTask != other.downloadTask) return false
        if (downloadId != other.downloadId) return false
        if (playBackStatus != other.playBackStatus) return false

        return true
    }

    /**
     * Folds each property into the running value with a multiplier of 31, in the same order as
     * equals, so equal objects hash alike. For example, resourceId 1 and scheduleId 2 give 1, then
     * 31*1+2 = 33 before resourceUrl is added.
     */
    override fun hashCode(): Int {
        var result = resourceId.hashCode()
        result = 31 * result + scheduleId.hashCode()
        result = 31 * result + resourceUrl.hashCode()
        result = 31 * result + isCourseVideo.hashCode()
        result = 31 * result + resourceName.hashCode()
        result = 31 * result + fid.hashCode()
        result = 31 * result + bindId.hashCode()
        result = 31 * result + fileLength.hashCode()
        // Int properties are added as they are, because an Int's hash is its own value.
        result = 31 * result + downState
        result = 31 * result + savePath.hashCode()
        result = 31 * result + countLength.hashCode()
        result = 31 * result + readLength.hashCode()
        result = 31 * result + teachMethod
        result = 31 * result + playBackVideoId.hashCode()
        result = 31 * result + liveRoomId.hashCode()
        result = 31 * result + signalFilePath.hashCode()
        // A null downloadTask adds 0, which matches equals treating two nulls as equal.
        result = 31 * result + (downloadTask?.hashCode() ?: 0)
        result = 31 * result + downloadId.hashCode()
        result = 31 * result + playBackStatus.hashCode()
        return result
    }

    /**
     * Lists every property by name, in constructor order.
     */
    override fun toString(): String {
        return "CourseFilesResp2(resourceId=$resourceId, scheduleId=$scheduleId, resourceUrl=$resourceUrl, isCourseVideo=$isCourseVideo, resourceName=$resourceName, fid=$fid, bindId=$bindId, fileLength=$fileLength, downState=$downState, savePath=$savePath, countLength=$countLength, readLength=$readLength, teachMethod=$teachMethod, playBackVideoId=$playBackVideoId, liveRoomId=$liveRoomId, signalFilePath=$signalFilePath, downloadTask=$downloadTask, downloadId=$downloadId, playBackStatus=$playBackStatus)"
    }
}
