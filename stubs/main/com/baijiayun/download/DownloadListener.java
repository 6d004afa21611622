// Stand-in for the BaijiaYun download SDK (com.baijiayun.download): told what a download task does. The callbacks
// come on the main thread.
package com.baijiayun.download;

import com.baijiahulian.common.networkv2.HttpException;

public interface DownloadListener {
    void onStarted(DownloadTask task);

    void onPaused(DownloadTask task);

    void onProgress(DownloadTask task);

    void onFinish(DownloadTask task);

    void onDeleted(DownloadTask task);

    void onError(DownloadTask task, HttpException error);
}
