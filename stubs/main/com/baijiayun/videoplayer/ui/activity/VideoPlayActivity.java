// Stand-in for the BaijiaYun video player SDK (com.baijiayun.videoplayer): the plain video screen, built in code. It
// plays nothing: it shows the video it was given ("videoPath": a local file or a URL) and counts the playing time.
package com.baijiayun.videoplayer.ui.activity;

import android.os.Bundle;

import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;

public class VideoPlayActivity extends BaseActivity {
    private BJYVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new BJYVideoView(this);
        videoView.initPlayer(new VideoPlayerFactory.Builder().setLifecycle(getLifecycle()).build());
        videoView.setComponentEventListener((code, bundle) -> {
            if (code == BJYVideoView.EVENT_REQUEST_BACK) finish();
        });
        videoView.setupVideo(getIntent().getStringExtra("videoPath"));
        setContentView(videoView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
    }
}
