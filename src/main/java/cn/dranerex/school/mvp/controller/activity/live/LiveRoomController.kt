package cn.dranerex.school.mvp.controller.activity.live

import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.AppRequest
import cn.dranerex.school.manager.LiveVideoManager
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.utils.ToastUtils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Enters a class from a list, a message or a push: type 1 is the live room, 2 a recorded video
 * and 4 the replay of a live class.
 */
object LiveRoomController {

    /**
     * @param code       the live access code (type 1), the video id (2) or the live room id (4)
     * @param scheduleId the class (cpId)
     * @param majorId    the major passed on to the replay room
     * @param cpName     the class name
     * @param learnId    the enrolment; the stored learnInfo stands in when it is missing
     */
    fun enterRoom(context: BaseActivity<*, *>, code: String?, type: Int, scheduleId: String, majorId: String,
                  cpName: String?, learnId: String? = null) {
        if (code.isNullOrEmpty() || scheduleId.isEmpty()) {
            ToastUtils.showShort("参加码不正确")
            return
        }
        val lId = if (learnId.isNullOrEmpty() || learnId == "0") DisposalApp.app?.learnInfo?.learnId ?: "" else learnId
        Debuger.print("enterRoom type=$type cpId=$scheduleId name=$cpName")
        sendWatch(scheduleId, lId)
        when (type) {
            // The live room is entered with the class detail (room, sign, user number), which
            // LiveVideoManager loads; it also keeps the study record while the room is open.
            1 -> LiveVideoManager.setupBJYPlayer(scheduleId, lId, context)
            2, 4 -> MyPBRoomUI.enterPBRoom(context, code, "", "-1", scheduleId, majorId, lId, null, null, null)
            else -> ToastUtils.showShort("暂不支持该课程类型")
        }
    }

    /** Tells the server the class was opened (start and end now, at point 0). */
    fun sendWatch(scheduleId: String, learnId: String) {
        val now = TimeUtils.millis2String(System.currentTimeMillis(), SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA))
        AppRequest.requestApi({
            it?.makeStatisticsSchedule(makeCustomerIdMap("startTime" to now, "endTime" to now, "point" to "0",
                    "cpId" to scheduleId, "learnId" to learnId))
        }, object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun doNext(model: BaseInfo.BaseInfoImpl) {
            }

            override fun onErr(errCode: Int, errMsg: String) {
                Debuger.print("sendWatch $errMsg")
            }
        })
    }
}
