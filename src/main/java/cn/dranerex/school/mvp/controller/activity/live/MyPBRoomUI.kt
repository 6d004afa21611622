/*
 * Starts the playback screen MyPBRoomActivityNew. It packs the room id, token, session id,
 * version, scheduleId, learnId and the courseId varargs into intent extras, and uses a default
 * VideoPlayerConfig when none is given.
 */
package cn.dranerex.school.mvp.controller.activity.live

import android.content.Context
import android.content.Intent
import cn.dranerex.school.mvp.controller.activity.MyPBRoomActivityNew
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.galvebex.baselibrary.utils.Debuger
import java.io.Serializable

class MyPBRoomUI : PBRoomUI() {
    companion object {
        /**
         * 进入回放教室
         *
         * @param roomId     回放视频
         * @param roomToken  回放视频凭证
         * @param version    教室信息版本号
         * @param playerConfig 视频播放配置,为空时使用默认配置
         */
        fun enterPBRoom(
            context: Context,
            roomId: String,
            roomToken: String?,
            sessionId: String?,
            scheduleId: String?,
            majorId: String?,
            learnId: String?,
            version: Int?,
            playerConfig: VideoPlayerConfig?,
            onEnterPBRoomFailedListener: PBRoomUI.OnEnterPBRoomFailedListener?,
            vararg courseId: String,
        ) {

            val intent = Intent(context, MyPBRoomActivityNew::class.java)
            intent.putExtra("pb_room_id", roomId)
            intent.putExtra("pb_room_token", roomToken)
            intent.putExtra("pb_room_session_id", sessionId)
            // The cast selects the Serializable overload of putExtra, so a null version is stored
            // as a null extra.
            intent.putExtra("pb_room_version", version as Serializable?)
            intent.putExtra("scheduleId", scheduleId)
            Debuger.print("====2=scheduleId==========${scheduleId}=======")
            intent.putExtra("learnId", learnId)
            // The vararg arrives as Array<String>, so it is stored as a string-array extra.
            intent.putExtra("courseId", courseId)


            // majorId is written to the debug log here but not added to the intent.
            Debuger.print("=============ccc${majorId}=${courseId}========")
            // The cast selects the Serializable overload of putExtra for the config object.
            intent.putExtra("videoPlayerConfig", (playerConfig ?: VideoPlayerConfig()) as Serializable)
            context.startActivity(intent)
        }

    }
}
