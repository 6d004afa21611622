// Stand-in for the BaijiaYun video player SDK (com.baijiayun.videoplayer): told the playing position (seconds).
package com.baijiayun.videoplayer.listeners;

public interface OnPlayingTimeChangeListener {
    /** duration is 0 while it is unknown. */
    void onPlayingTimeChange(int currentTime, int duration);
}
