// Stand-in for the BaijiaYun video player SDK (com.baijiayun.videoplayer): a player that plays nothing. Once a video
// is set up it counts the playing time (one tick a second while playing) and reports it to its listeners.
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;

public interface IBJYVideoPlayer {
    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);

    void setupOnlineVideoWithId(long videoId, String token);

    /** Any other video: a file path, a URL or a playback room, as text. */
    void setupVideo(String source);

    /** What is being played ("" before a video is set up). */
    String getVideoSource();

    int getCurrentPosition();

    void play();

    void pause();

    void release();
}
