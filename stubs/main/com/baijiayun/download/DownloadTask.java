// Stand-in for the BaijiaYun download SDK (com.baijiayun.download): the download of one recording (a video, or a
// playback room's video and signal file). There is no server behind it: starting it writes the recording's record
// (its DownloadModel as JSON) as the downloaded file(s), in chunks, telling the listener the progress and the end
// on the main thread.
package com.baijiayun.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.baijiahulian.common.networkv2.HttpException;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class DownloadTask {
    private static final int CHUNKS = 4;

    private final DownloadManager manager;
    private final DownloadModel video;
    private final DownloadModel signal;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadListener listener;
    private long speed;

    DownloadTask(DownloadManager manager, DownloadModel video, DownloadModel signal) {
        this.manager = manager;
        this.video = video;
        this.signal = signal;
    }

    public DownloadModel getVideoDownloadInfo() {
        return video;
    }

    /** The signal file of a playback room; null for a video. */
    public DownloadModel getSignalDownloadInfo() {
        return signal;
    }

    public DownloadListener getDownloadListener() {
        return listener;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public TaskStatus getTaskStatus() {
        return video.status;
    }

    public long getDownloadedLength() {
        return video.downloadLength + (signal == null ? 0 : signal.downloadLength);
    }

    public long getTotalLength() {
        return video.totalLength + (signal == null ? 0 : signal.totalLength);
    }

    /** Bytes per second of the last chunk. */
    public long getSpeed() {
        return speed;
    }

    public String getVideoFileName() {
        return video.videoName;
    }

    public String getVideoFilePath() {
        return video.getFilePath();
    }

    public String getSignalFilePath() {
        return signal == null ? null : signal.getFilePath();
    }

    public void start() {
        if (video.status == TaskStatus.Downloading || video.status == TaskStatus.Finish) return;
        setStatus(TaskStatus.Downloading);
        handler.post(this::download);
    }

    /** Stops the download; start() begins it again. */
    public void pause() {
        if (video.status == TaskStatus.Downloading) setStatus(TaskStatus.New);
    }

    /** Deletes the downloaded files and drops the task from the manager. */
    public void deleteFiles() {
        new File(video.getFilePath()).delete();
        if (signal != null) new File(signal.getFilePath()).delete();
        setStatus(TaskStatus.Cancel);
        manager.remove(this);
        if (listener != null) listener.onDeleted(this);
    }

    private void download() {
        if (video.status != TaskStatus.Downloading) return;
        Gson gson = new Gson();
        byte[] videoBytes = gson.toJson(video).getBytes(StandardCharsets.UTF_8);
        byte[] signalBytes = signal == null ? new byte[0] : gson.toJson(signal).getBytes(StandardCharsets.UTF_8);
        video.totalLength = videoBytes.length;
        video.downloadLength = 0;
        if (signal != null) {
            signal.totalLength = signalBytes.length;
            signal.downloadLength = 0;
        }
        if (listener != null) listener.onStarted(this);
        try {
            write(video, videoBytes);
            if (signal != null) write(signal, signalBytes);
        } catch (IOException e) {
            setStatus(TaskStatus.Error);
            if (listener != null) listener.onError(this, new HttpException(-1, e.getMessage(), e));
            return;
        }
        setStatus(TaskStatus.Finish);
        if (listener != null) listener.onFinish(this);
    }

    private void write(DownloadModel model, byte[] bytes) throws IOException {
        File file = new File(model.getFilePath());
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) throw new IOException("cannot create " + folder);
        try (OutputStream out = new FileOutputStream(file)) {
            int chunk = Math.max(1, (bytes.length + CHUNKS - 1) / CHUNKS);
            for (int from = 0; from < bytes.length; from += chunk) {
                long begin = SystemClock.elapsedRealtime();
                int count = Math.min(chunk, bytes.length - from);
                out.write(bytes, from, count);
                model.downloadLength += count;
                speed = count * 1000L / Math.max(1, SystemClock.elapsedRealtime() - begin);
                if (listener != null) listener.onProgress(this);
            }
        }
    }

    private void setStatus(TaskStatus status) {
        video.status = status;
        if (signal != null) signal.status = status;
        manager.save();
    }
}
