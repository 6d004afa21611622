// Stand-in for the BaijiaYun download SDK (com.baijiayun.download): keeps the download tasks of recordings (see
// DownloadTask for what a download does here). The tasks of a target folder are listed in its
// bjy_download_tasks.json, which loadDownloadInfo reads back.
package com.baijiayun.download;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class DownloadManager {
    private static final String INDEX = "bjy_download_tasks.json";
    private static DownloadManager instance;

    private final List<DownloadTask> tasks = new ArrayList<>();
    private final Gson gson = new Gson();
    private String targetFolder;

    private DownloadManager(Context context) {
        targetFolder = new File(context.getFilesDir(), "bjy_download").getPath();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) instance = new DownloadManager(context.getApplicationContext());
        return instance;
    }

    public synchronized void setTargetFolder(String folder) {
        targetFolder = folder;
    }

    /** Reads the tasks listed in the target folder; with reload false only when none are kept yet. */
    public synchronized void loadDownloadInfo(boolean reload) {
        if (!reload && !tasks.isEmpty()) return;
        File index = new File(targetFolder, INDEX);
        if (!index.isFile()) return;
        List<DownloadModel[]> saved;
        try (Reader in = new FileReader(index)) {
            saved = gson.fromJson(in, new TypeToken<List<DownloadModel[]>>() {
            }.getType());
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (saved == null) return;
        for (DownloadModel[] pair : saved) {
            if (pair.length > 0 && pair[0] != null && find(pair[0]) == null) {
                tasks.add(new DownloadTask(this, pair[0], pair.length > 1 ? pair[1] : null));
            }
        }
    }

    public synchronized List<DownloadTask> getAllTasks() {
        return new ArrayList<>(tasks);
    }

    /** A playback room: its video and its signal file. */
    public Observable<DownloadTask> newPlaybackDownloadTask(String name, long roomId, long sessionId, String token,
                                                            String extraInfo) {
        return Observable.fromCallable(() -> {
            DownloadModel video = model(name, DownloadModel.RECORD_PLAYBACK, DownloadModel.FILE_VIDEO, token, extraInfo);
            video.roomId = roomId;
            video.sessionId = sessionId;
            video.targetName = "playback_" + roomId + "_" + sessionId + ".mp4";
            DownloadModel signal = model(name, DownloadModel.RECORD_PLAYBACK, DownloadModel.FILE_SIGNAL, token, extraInfo);
            signal.roomId = roomId;
            signal.sessionId = sessionId;
            signal.targetName = "playback_" + roomId + "_" + sessionId + ".signal";
            return add(video, signal);
        });
    }

    /** A recorded video. */
    public Observable<DownloadTask> newVideoDownloadTask(String name, long videoId, String token, String extraInfo) {
        return Observable.fromCallable(() -> {
            DownloadModel video = model(name, DownloadModel.RECORD_VIDEO, DownloadModel.FILE_VIDEO, token, extraInfo);
            video.videoId = videoId;
            video.targetName = "video_" + videoId + ".mp4";
            return add(video, null);
        });
    }

    private DownloadModel model(String name, int recordType, int fileType, String token, String extraInfo) {
        DownloadModel model = new DownloadModel();
        model.videoName = name;
        model.recordType = recordType;
        model.fileType = fileType;
        model.token = token;
        model.extraInfo = extraInfo;
        synchronized (this) {
            model.targetFolder = targetFolder;
        }
        return model;
    }

    /** The task of the same recording is kept rather than a second one. */
    private synchronized DownloadTask add(DownloadModel video, DownloadModel signal) {
        DownloadTask existing = find(video);
        if (existing != null) return existing;
        DownloadTask task = new DownloadTask(this, video, signal);
        tasks.add(task);
        save();
        return task;
    }

    private DownloadTask find(DownloadModel video) {
        for (DownloadTask t : tasks) {
            DownloadModel m = t.getVideoDownloadInfo();
            if (m.recordType == video.recordType && m.roomId == video.roomId && m.sessionId == video.sessionId
                    && m.videoId == video.videoId) {
                return t;
            }
        }
        return null;
    }

    synchronized void remove(DownloadTask task) {
        tasks.remove(task);
        save();
    }

    /** Writes the task list of the target folder. */
    synchronized void save() {
        List<DownloadModel[]> list = new ArrayList<>();
        for (DownloadTask t : tasks) {
            if (targetFolder.equals(t.getVideoDownloadInfo().targetFolder)) {
                list.add(t.getSignalDownloadInfo() == null ? new DownloadModel[]{t.getVideoDownloadInfo()}
                        : new DownloadModel[]{t.getVideoDownloadInfo(), t.getSignalDownloadInfo()});
            }
        }
        File folder = new File(targetFolder);
        if (!folder.isDirectory() && !folder.mkdirs()) return;
        try (Writer out = new FileWriter(new File(folder, INDEX))) {
            gson.toJson(list, out);
        } catch (IOException ignored) {
            // the list is kept in memory; it is written again at the next change
        }
    }
}
