// Stand-in for the BaijiaYun video player SDK (com.baijiayun.videoplayer): starting playback of a downloaded
// recording. It opens the stand-in screens (PBRoomActivity, VideoPlayActivity) once the downloaded file is there.
package com.baijiayun.videoplayer.ui.playback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity;

import java.io.File;

public class PBRoomUI {
    public interface OnEnterPBRoomFailedListener {
        void onEnterPBRoomFailed(String msg);
    }

    /** A downloaded playback room: the video and its signal file. */
    public static void enterLocalPBRoom(Context context, DownloadModel video, DownloadModel signal,
                                       OnEnterPBRoomFailedListener listener) {
        if (!exists(video) || !exists(signal)) {
            if (listener != null) listener.onEnterPBRoomFailed("回放文件不存在");
            return;
        }
        start(context, new Intent(context, PBRoomActivity.class)
                .putExtra(PBRoomActivity.EXTRA_LOCAL_VIDEO, video)
                .putExtra(PBRoomActivity.EXTRA_LOCAL_SIGNAL, signal));
    }

    /** A downloaded video. */
    public static void startPlayLocalVideo(Context context, DownloadModel video, OnEnterPBRoomFailedListener listener) {
        if (!exists(video)) {
            if (listener != null) listener.onEnterPBRoomFailed("视频文件不存在");
            return;
        }
        start(context, new Intent(context, VideoPlayActivity.class)
                .putExtra("isOffline", true)
                .putExtra("videoPath", video.getFilePath()));
    }

    private static boolean exists(DownloadModel model) {
        return model != null && new File(model.getFilePath()).isFile();
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
