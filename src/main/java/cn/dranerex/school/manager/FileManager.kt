/*
 * Opens the document viewer or the video player by putting paths into intent extras under fixed
 * string keys, so each target activity must read those same keys.
 */
package cn.dranerex.school.manager

import android.content.Context
import android.content.Intent

import cn.dranerex.school.mvp.controller.activity.FileOpenActivity

import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity
import com.galvebex.baselibrary.utils.Debuger

class FileManager {
    companion object {
        //查看文档
        fun openFile(context: Context, filePath : String, fileName : String){
            var intent = Intent(context, FileOpenActivity::class.java)
            intent.putExtra("filePath",filePath)
            intent.putExtra("fileName",fileName)
            Debuger.print("========${filePath}==============")
            context.startActivity(intent)
        }
        //启动视频播放
        fun openLocalVideo(context: Context, isOffline: Boolean = true, videoPath : String){
            var intent = Intent(context, VideoPlayActivity::class.java)
            // isOffline has a default but comes before videoPath, so a caller that omits it must
            // pass videoPath as a named argument.
            intent.putExtra("isOffline",isOffline)
            intent.putExtra("videoPath",videoPath)
            context.startActivity(intent)
        }

    }
}
