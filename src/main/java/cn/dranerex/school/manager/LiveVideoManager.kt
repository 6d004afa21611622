/*
 * Sends a course session to a playback room, a live room, a map sign-in screen or a web page,
 * based on the session's teaching method. The overload taking cpId fetches the session detail
 * first and then hands the result to the overload taking the model. For live rooms, a one-second
 * timer saves watch progress into a local record. A confirm dialog on room exit stops that timer
 * and calls uploadCourseRecordInfo. That method sends pending records in one batch and keeps their
 * local upload status in step with the request's result.
 */
package cn.dranerex.school.manager

import android.content.Context
import android.content.Intent
import cn.dranerex.school.R
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.AppRequest
import cn.dranerex.school.communication.response.CourseClassDetailResp2
import cn.dranerex.school.db.model.CourseStudyRecordModel
import cn.dranerex.school.mvp.controller.activity.MapSignActivity
import cn.dranerex.school.mvp.controller.activity.MyPBRoomActivityNew
import cn.dranerex.school.mvp.controller.activity.X5WebActivity
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.scheduler.DisposalApp
import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.models.LPSignEnterRoomModel
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig
import com.google.gson.Gson
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.Serializable
import java.util.concurrent.TimeUnit

class LiveVideoManager {

    companion object {

        /**
         * A null or unlisted teachMethod matches no branch, so nothing opens. An empty learnId
         * falls back to the app's learnInfo, which can leave lId null.
         */
        fun setupBJYPlayer(model: CourseClassDetailResp2, context: Context, learnId: String) {
            var lId: String? = learnId
            if (learnId.isEmpty()) {
                val login = DisposalApp.app?.learnInfo
                lId = login?.learnId
            }
            val login = DisposalApp.app?.currentUser
            when (model.courseInfo?.teachMethod) {
                1 -> {
                    // With playBackStatus "100", a method-1 session opens the playback screen with
                    // the same extras as method 2 instead of the live room.
                    if (model.courseInfo?.playBackStatus == "100") {
                        val intent = Intent(context, MyPBRoomActivityNew::class.java)
                        intent.putExtra("learnId", lId)
                        intent.putExtra("pb_room_id", "0")
                        intent.putExtra("pb_room_token", "")
                        intent.putExtra("pb_room_session_id", "-1")
                        intent.putExtra("pb_room_version", "")
                        intent.putExtra("scheduleId", "${model.courseInfo?.cpId}")
                        intent.putExtra("courseId", "")
                        // String templates turn a null nickname or usernumber into the text "null"
                        // rather than failing.
                        intent.putExtra("videoPlayerConfig",VideoPlayerConfig("${login?.nickname}", "${model.courseInfo!!.usernumber}") as Serializable)
                        context.startActivity(intent)
                        return
                    }
                    // The live path needs lId to be non-null here, because the non-null assertion
                    // throws on null.
                    setupLiveRoomPlayer(model, context, lId!!)
                }
                2 -> {
                    val intent = Intent(context, MyPBRoomActivityNew::class.java)
                    intent.putExtra("learnId", lId)
                    intent.putExtra("scheduleId", "${model.courseInfo?.cpId}")
                    intent.putExtra("pb_room_id", "0")
                    intent.putExtra("pb_room_token", "")
                    intent.putExtra("pb_room_session_id", "-1")
                    intent.putExtra("pb_room_version", "")
                    intent.putExtra("courseId", "")
                    intent.putExtra("videoPlayerConfig",VideoPlayerConfig("${login?.nickname}", "${model.courseInfo!!.usernumber}") as Serializable)
                    context.startActivity(intent)
                }
                // Sign-in is allowed from 30 minutes before startTime until endTime. For a
                // 09:00–10:00 session, 08:29 is refused as too early, 08:30 through 10:00 is
                // accepted, and 10:00:01 is refused as too late.
                3, 4 -> {
                    val now = System.currentTimeMillis()
                    if (now > TimeUtils.dateMillisFromString(model.courseInfo!!.endTime, "yyyy-MM-dd HH:mm:ss"))  {
                        ToastUtils.showShort("已过了签到时间")
                        return
                    }
                    // 前半小时可签到
                    if (now < TimeUtils.dateMillisFromString(model.courseInfo!!.startTime, "yyyy-MM-dd HH:mm:ss") - 30 * 60 * 1000) {
                        ToastUtils.showShort("还未到签到时间, 上课前半小时内即可签到")
                        return
                    }
                    // The sign-in screen opens only from the permission callback, so it never
                    // starts without location access being granted.
                    PermissionManager.locationPermission(context) {
                        val intent = Intent(context, MapSignActivity::class.java)
                        intent.putExtra("learnId", lId)
                        intent.putExtra("cpId", "${model.courseInfo!!.cpId}")
                        intent.putExtra("coord", model.courseInfo!!.coord)
                        intent.putExtra("isSign", model.courseInfo!!.isSign)
                        intent.putExtra("cpAdress", model.courseInfo!!.cpAddress)
                        context.startActivity(intent)
                    }
                }

                5 -> {
                    val intent = Intent(context, X5WebActivity::class.java)
                    // For method 5, cpAddress is used as the page URL.
                    intent.putExtra("url", model.courseInfo!!.cpAddress)
                    context.startActivity(intent)
                }
            }
        }

        fun setupLiveRoomPlayer(model : CourseClassDetailResp2, context: Context, learnId: String) {
            // Despite its name, now holds the scheduled start time, not the current time. Entry is
            // refused if the start is more than 6 minutes away. For a 10:00 start, 09:53 is
            // refused and 09:55 is accepted.
            val now = TimeUtils.dateMillisFromString(model.courseInfo!!.startTime, "yyyy-MM-dd HH:mm:ss")
            if (now - System.currentTimeMillis() > 1000 * 60 * 6) {
                ToastUtils.showShort("亲爱的同学，还未到开始时间哦")
                return
            }
            val login = DisposalApp.app?.currentUser
            // livecore
            val localUserName = if (!model.courseInfo!!.userName.isNullOrEmpty())  model.courseInfo!!.userName else login!!.nickname
            val lpSignEnterRoomModel = LPSignEnterRoomModel(model.courseInfo!!.liveRoomId.toLong(), localUserName, model.courseInfo!!.usernumber,
                model.courseInfo!!.userImg, 0, LPConstants.LPUserType.Student, model.courseInfo!!.sign)
            // This is set before enterRoom so the SDK uses this prefix for the room it joins.
            LiveSDK.customEnvironmentPrefix = model.courseInfo!!.privateDomainPrefix
            // 直接涉及对数据库的读写, 如果卡, 置于别的线程既可
            val m1 = CourseStudyRecordModel(login?.userId.toString(), model.courseInfo!!.cpId.toString(), "${model.courseInfo!!.courseId}",
                "$learnId", System.currentTimeMillis(), 0, 0, 0)
            // Declared as a nullable var so the exit dialog, which captures it, can dispose the
            // timer and clear the reference.
            var ref : Disposable?= null
            // The timer fires every second on the main thread but writes only when at least 3
            // seconds have passed since endTimeVal. point counts whole seconds since the scheduled
            // start. Watching at 10:05:30 for a 10:00 start gives 330, and ticks before the start
            // give negative values.
            ref = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                Debuger.print("111111111----------------${m1}")
                val now1 = System.currentTimeMillis()
                if (now1 - m1.endTimeVal!!  >= 3000) {
                    m1.endTimeVal = now1
                    m1.point = (now1 - now) / 1000
                    DisposalApp.dbDelegate?.insertToCourseRecord(m1)
                }
            }
            // The listener is set on LiveSDKWithUI as a whole, so each call replaces the previous
            // one. Cancel does nothing and leaves the user in the room.
            LiveSDKWithUI.setRoomExitListener { context, callback ->
                CustomDialog.Builder(context)
                    .setContentView(R.layout.dialog_common_layout)
                    .setText(R.id.tv_content, "是否退出直播间?")
                    .addAction(R.id.tv_left, "取消") {  }
                    .addAction(R.id.tv_right, "确认") {
                        if (ref != null && !ref!!.isDisposed) {
                            ref?.dispose()
                            ref = null
                        }
                        // The timer is stopped before the upload so no newer write races the
                        // batch, and the upload is started before the room is left.
                        uploadCourseRecordInfo()
                        callback.exit()
                    }
                    .show()
            }
            // The room is entered last, after the record timer and the exit handling are already
            // in place.
            LiveSDKWithUI.enterRoom(context, lpSignEnterRoomModel)
        }

        fun setupBJYPlayer(cpId: String, learnId: String, context: Context) {
            // The context must be a BaseActivity, or this cast throws before any request is made.
            val activ = context as BaseActivity<*, *>
            activ.showLoading()
            // The loading indicator is hidden on both error and success. On success, the model
            // overload runs with the original learnId.
            AppRequest.requestApi({
                it?.loadCourseClassDetail(makeCustomerIdMap(Pair("cpId", cpId), Pair("learnId", learnId)))
            }, object : ObserverImp<CourseClassDetailResp2>() {
                override fun onErr(errCode: Int, errMsg: String) {
                    activ.disMissLoading()
                    ToastUtils.showShort(errMsg)
                }

                override fun doNext(model: CourseClassDetailResp2) {
                    activ.disMissLoading()
                    setupBJYPlayer(model, context, learnId)
                }
            })
        }

        fun uploadCourseRecordInfo() {
            val login = DisposalApp.app?.currentUser
            // Each record is read from local storage by user id, including ones saved during
            // earlier sessions.
            val models = DisposalApp.dbDelegate?.selectUserCourseStudyRecord(login?.userId.toString())
            val toRemove = ArrayList<CourseStudyRecordModel>()
            val list = ArrayList<Map<String, Any?>>()
            models?.forEach {
                // Only records with status 0 are sent. Records set to 1 by an earlier call that is
                // still in flight are skipped, so they are not sent twice.
                if (it.uploadStatus == null || it.uploadStatus != 0) {
                    return@forEach
                }
                if (it.learnId.isNullOrEmpty() || it.cpId.isNullOrEmpty()) {
                    return@forEach
                }
                if (it.startTimeVal < System.currentTimeMillis())  {
                    val arg0 = Pair("startTime", TimeUtils.millis2String(it.startTimeVal))
                    // Every eligible record must already have an endTimeVal, or this assertion
                    // throws.
                    val arg1 = Pair("endTime", TimeUtils.millis2String(it.endTimeVal!!))
                    val arg2 = Pair("cpId", it.cpId)
                    val arg3 = Pair("courseId", it.courseId)
                    val arg4 = Pair("learnId", it.learnId)
                    val arg5 = Pair("point", it.point)
                    val arg = mapOf(arg0, arg1, arg2, arg3, arg4, arg5)
                    // The status is set to 1 and stored before the request, and each changed
                    // record is remembered in toRemove so it can be rolled back.
                    it.uploadStatus = 1
                    list.add(arg)
                    DisposalApp.dbDelegate?.updateCourseRecord(it)
                    toRemove.add(it)
                }
            }
            // When no record qualifies, no request is sent.
            if (list.size == 0) {
                return
            }
            val recordMap = mapOf(Pair("watchRecord", list))
            val gson = Gson()
            val json = gson.toJson(recordMap).toString()
            // The server receives one field, recordList, whose value is the JSON text
            // {"watchRecord":[...]} with one object per record.
            val jsonMap = hashMapOf(Pair("recordList", json))
            Debuger.print("study record info - $list ")
            AppRequest.requestApi({
                it?.postCourseStudyRecord(jsonMap)
            }, object : ObserverImp<BaseInfo<String>>() {
                override fun onErr(errCode: Int, errMsg: String) {
                    // On failure, each sent record is reset to status 0 and saved, so the next
                    // call sends it again.
                    toRemove.forEach {
                        it.uploadStatus = 0
                        DisposalApp.dbDelegate?.updateCourseRecord(it)
                    }
                }
                override fun doNext(model: BaseInfo<String>) {
                    // On success, clearCourseRecord is called with the user's id, not with the
                    // records in this batch.
                    DisposalApp.dbDelegate?.clearCourseRecord(login?.userId.toString())
                }
            })
        }
    }
}
