// Stand-in for the BaijiaYun download SDK (com.baijiayun.download): one downloaded file of a recording (the video,
// or the signal file of a playback room). The app stores it as JSON (Gson) and hands it back to PBRoomUI.
package com.baijiayun.download;

import java.io.File;
import java.io.Serializable;

public class DownloadModel implements Serializable {
    /** Recording kinds. */
    public static final int RECORD_PLAYBACK = 1, RECORD_VIDEO = 2;
    /** File kinds. */
    public static final int FILE_VIDEO = 0, FILE_SIGNAL = 1;

    public String videoName;
    public long roomId;
    public long sessionId;
    public long videoId;
    public int recordType;
    public int fileType;
    public String token;
    public String extraInfo;
    public String targetFolder;
    public String targetName;
    public long totalLength;
    public long downloadLength;
    public TaskStatus status = TaskStatus.New;

    public String getFilePath() {
        return new File(targetFolder, targetName).getPath();
    }
}
