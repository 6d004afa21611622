// Stand-in for the BaijiaYun video player SDK (com.baijiayun.videoplayer): builds the stand-in player.
package com.baijiayun.videoplayer;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds only the Player below, which decodes nothing and counts seconds on a main-thread Handler,
 * unlike the SDK's factory, whose players load and render real video.
 */
public final class VideoPlayerFactory {
    private VideoPlayerFactory() {
    }

    public static class Builder {
        private boolean backgroundAudio;
        /** Start a video again at its end; the stand-in's videos have no end, so it never applies. */
        private boolean looping;
        private boolean breakPointPlay;
        private Lifecycle lifecycle;

        public Builder setSupportBackgroundAudio(boolean support) {
            backgroundAudio = support;
            return this;
        }

        public Builder setSupportLooping(boolean support) {
            looping = support;
            return this;
        }

        public Builder setSupportBreakPointPlay(boolean support) {
            breakPointPlay = support;
            return this;
        }

        public Builder setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public IBJYVideoPlayer build() {
            return new Player(this);
        }
    }

    /** Plays nothing: counts the playing time of the video set up and tells the listeners each second. */
    private static final class Player implements IBJYVideoPlayer, LifecycleEventObserver {
        /** Where each video was left, for break-point play. */
        private static final Map<String, Integer> BREAK_POINTS = new HashMap<>();

        private final Builder options;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<OnPlayingTimeChangeListener> listeners = new CopyOnWriteArrayList<>();
        private final Runnable tick = this::tick;
        private String source = "";
        private int position;
        private boolean playing;

        Player(Builder options) {
            this.options = options;
            if (options.lifecycle != null) options.lifecycle.addObserver(this);
        }

        @Override
        public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
            listeners.add(listener);
        }

        @Override
        public void setupOnlineVideoWithId(long videoId, String token) {
            // This stub ignores the token and loads nothing; the id only becomes the text source
            // "video:<id>", whereas the SDK fetches the video for that id and token.
            setup("video:" + videoId);
        }

        @Override
        public void setupVideo(String newSource) {
            setup(newSource == null ? "" : newSource);
        }

        private void setup(String newSource) {
            pause();
            saveBreakPoint();
            source = newSource;
            Integer saved = options.breakPointPlay ? BREAK_POINTS.get(source) : null;
            position = saved == null ? 0 : saved;
            notifyTime();
            if (options.lifecycle == null || options.lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                play();
            }
        }

        @Override
        public String getVideoSource() {
            return source;
        }

        @Override
        public int getCurrentPosition() {
            return position;
        }

        @Override
        public void play() {
            if (playing || source.isEmpty()) return;
            playing = true;
            handler.postDelayed(tick, 1000);
        }

        @Override
        public void pause() {
            playing = false;
            handler.removeCallbacks(tick);
        }

        @Override
        public void release() {
            pause();
            saveBreakPoint();
            if (options.lifecycle != null) options.lifecycle.removeObserver(this);
        }

        private void tick() {
            if (!playing) return;
            position++;
            notifyTime();
            handler.postDelayed(tick, 1000);
        }

        private void notifyTime() {
            // This stub always passes 0 as the duration, whereas the SDK's player reports the
            // video's real length once it is known.
            for (OnPlayingTimeChangeListener l : listeners) l.onPlayingTimeChange(position, 0);
        }

        private void saveBreakPoint() {
            if (options.breakPointPlay && !source.isEmpty()) BREAK_POINTS.put(source, position);
        }

        @Override
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_RESUME) play();
            else if (event == Lifecycle.Event.ON_PAUSE && !options.backgroundAudio) pause();
            else if (event == Lifecycle.Event.ON_DESTROY) release();
        }
    }
}
