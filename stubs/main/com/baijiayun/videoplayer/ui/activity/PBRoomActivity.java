// Stand-in for the BaijiaYun video player SDK (com.baijiayun.videoplayer): the playback room screen, built in code.
// It plays nothing: it shows the room (or the downloaded recording) it was given and the viewer, and counts the
// playing time in its player view.
// Extras: "pb_room_id", "pb_room_token", "pb_room_session_id", "pb_room_version", "videoPlayerConfig"; a downloaded
// recording comes as "pb_local_video" / "pb_local_signal" (DownloadModel, see PBRoomUI.enterLocalPBRoom).
package com.baijiayun.videoplayer.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;

public class PBRoomActivity extends BaseActivity {
    public static final String EXTRA_LOCAL_VIDEO = "pb_local_video";
    public static final String EXTRA_LOCAL_SIGNAL = "pb_local_signal";

    private BJYVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        VideoPlayerConfig config = (VideoPlayerConfig) extras.getSerializable("videoPlayerConfig");
        DownloadModel localVideo = (DownloadModel) extras.getSerializable(EXTRA_LOCAL_VIDEO);
        DownloadModel localSignal = (DownloadModel) extras.getSerializable(EXTRA_LOCAL_SIGNAL);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView room = new TextView(this);
        videoView = new BJYVideoView(this);
        IBJYVideoPlayer player = new VideoPlayerFactory.Builder().setLifecycle(getLifecycle()).build();
        videoView.initPlayer(player);
        videoView.setComponentEventListener((code, bundle) -> {
            if (code == BJYVideoView.EVENT_REQUEST_BACK) finish();
        });
        if (config != null) videoView.setUserInfo(config.userName, config.userIdentity);
        if (localVideo != null) {
            room.setText("回放 " + localVideo.roomId + " (" + localVideo.sessionId + ")"
                    + (localSignal == null ? "" : "\n" + localSignal.getFilePath()));
            videoView.setupVideo(localVideo.getFilePath());
        } else {
            room.setText("回放教室 " + extras.get("pb_room_id") + " (" + extras.get("pb_room_session_id") + ")");
            videoView.setupVideo("room:" + extras.get("pb_room_id") + "/" + extras.get("pb_room_session_id"));
        }
        root.addView(room);
        root.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) videoView.onDestroy();
    }
}
