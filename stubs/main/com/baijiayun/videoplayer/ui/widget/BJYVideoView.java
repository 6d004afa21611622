// Stand-in for the BaijiaYun video player SDK (com.baijiayun.videoplayer): the player view, built in code. It shows
// the video it was given, the viewer and the playing time, and has the two controls whose events the app handles:
// back (-80007) and full screen (-80006).
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.listener.IComponentEventListener;

/**
 * In this stub the view draws no video frames, only the source text, the viewer, the time and two
 * buttons, unlike the SDK's view, which renders the video with its full set of controls.
 */
public class BJYVideoView extends FrameLayout {
    public static final int EVENT_REQUEST_TOGGLE_SCREEN = -80006;
    public static final int EVENT_REQUEST_BACK = -80007;

    private final TextView videoText;
    private final TextView timeText;
    private final Button screenButton;
    private IBJYVideoPlayer player;
    private IComponentEventListener componentEventListener;
    private String userName = "";
    private boolean fullScreen;

    public BJYVideoView(Context context) {
        this(context, null);
    }

    public BJYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        videoText = new TextView(context);
        timeText = new TextView(context);
        LinearLayout controls = new LinearLayout(context);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(v -> sendComponentEvent(EVENT_REQUEST_BACK, null));
        screenButton = new Button(context);
        screenButton.setOnClickListener(v -> sendComponentEvent(EVENT_REQUEST_TOGGLE_SCREEN, BundlePool.obtain(!fullScreen)));
        controls.addView(back);
        controls.addView(screenButton);
        box.addView(videoText);
        box.addView(timeText);
        box.addView(controls);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showScreenState();
    }

    public void initPlayer(IBJYVideoPlayer player) {
        this.player = player;
        player.addOnPlayingTimeChangeListener((current, duration) -> timeText.setText(formatTime(current)));
        showVideo();
    }

    public void setComponentEventListener(IComponentEventListener listener) {
        componentEventListener = listener;
    }

    /** The viewer (name and id), shown with the video. */
    public void setUserInfo(String userName, String userId) {
        this.userName = userName + " (" + userId + ")";
        showVideo();
    }

    public void setupOnlineVideoWithId(long videoId, String token) {
        player.setupOnlineVideoWithId(videoId, token);
        showVideo();
    }

    /** Any other video: a file path, a URL or a playback room, as text. */
    public void setupVideo(String source) {
        player.setupVideo(source);
        showVideo();
    }

    /** Events the app sends to the player; -80006 carries the new full-screen state. */
    public void sendCustomEvent(int eventCode, Bundle bundle) {
        // In this stub every other event, and -80006 without a bundle, is ignored.
        if (eventCode == EVENT_REQUEST_TOGGLE_SCREEN && bundle != null) {
            fullScreen = bundle.getBoolean(BundlePool.KEY_BOOL_DATA);
            showScreenState();
        }
    }

    public void onDestroy() {
        if (player != null) player.release();
    }

    private void sendComponentEvent(int eventCode, Bundle bundle) {
        if (componentEventListener != null) componentEventListener.onReceiverEvent(eventCode, bundle);
    }

    private void showVideo() {
        String source = player == null ? "" : player.getVideoSource();
        videoText.setText(source + (userName.isEmpty() ? "" : "\n" + userName));
        timeText.setText(formatTime(player == null ? 0 : player.getCurrentPosition()));
    }

    private void showScreenState() {
        screenButton.setText(fullScreen ? "退出全屏" : "全屏");
    }

    private static String formatTime(int seconds) {
        return String.format(java.util.Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
