/*
 * A mutable bean for one download: source URL, target path, byte counts, state and the ids it
 * belongs to. DbDownUtil reads every field except checked and listener from columns.
 * HttpDownManager changes readLength, countLength, speed and state while the download runs. The
 * state is kept as its stored number and converted through DownState.
 */
package cn.dranerex.school.base.http.downloadfile;

/**
 * One file download: where from ({@link #getUrl()}), where to ({@link #getSavePath()}), how far
 * ({@link #getReadLength()} of {@link #getCountLength()} bytes) and its state; the ids say which
 * course material or video it belongs to. Kept by {@link DbDownUtil}, run by {@link HttpDownManager}.
 * <p>A Java bean, so that callers may use both {@code info.url = ...} and {@code info.setUrl(...)}.
 */
public class DownInfo {
    /**
     * The row id set by DbDownUtil.save; 0 until then.
     */
    private long id;
    private String url;
    private String savePath;
    private String name;
    /**
     * Boxed to match the nullable column type, but the setter turns null into 0, so the getter
     * returns 0 rather than null.
     */
    private Long countLength = 0L;
    /**
     * Bytes already on disk. HttpDownManager resets it to 0 when the file is missing or its length
     * differs, and adds each chunk as it is written.
     */
    private long readLength;
    /**
     * Holds a DownState number; a fresh object starts as NEW.
     */
    private int stateInte = DownState.NEW.getState();
    private String signalFilePath;
    private String videoId;
    private Long coursewareId;
    private String roomId;
    private Long scheduleId;
    private Long sessionId;
    private int fileType;
    private int downloadType;
    /**
     * A selection flag kept in memory only; DbDownUtil does not store it.
     */
    private boolean checked;
    /**
     * Bytes per second of the current run: bytes read since the request began, times 1000, divided
     * by the elapsed milliseconds (at least 1). For example, 16384 bytes in 2000 ms gives 8192.
     */
    private Long speed;
    private boolean updateProgress;
    /**
     * transient keeps it out of Java serialization and Gson, and the database does not store it. A
     * DownInfo read back from DbDownUtil therefore has no listener until one is set.
     */
    private transient HttpDownOnNextListener<DownInfo> listener;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The file's size in bytes, 0 while unknown. */
    public Long getCountLength() {
        return countLength;
    }

    public void setCountLength(Long countLength) {
        this.countLength = countLength == null ? 0L : countLength;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public int getStateInte() {
        return stateInte;
    }

    public void setStateInte(int stateInte) {
        this.stateInte = stateInte;
    }

    public DownState getState() {
        // An unknown stored number reads as NEW.
        return DownState.of(stateInte);
    }

    public void setState(DownState state) {
        this.stateInte = state.getState();
    }

    public String getSignalFilePath() {
        return signalFilePath;
    }

    public void setSignalFilePath(String signalFilePath) {
        this.signalFilePath = signalFilePath;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Long getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(Long coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Long getSpeed() {
        return speed;
    }

    public void setSpeed(Long speed) {
        this.speed = speed;
    }

    /** Whether the listener hears every chunk (updateProgress) or only start and end. */
    public boolean getUpdateProgress() {
        return updateProgress;
    }

    public void setUpdateProgress(boolean updateProgress) {
        this.updateProgress = updateProgress;
    }

    public HttpDownOnNextListener<DownInfo> getListener() {
        return listener;
    }

    public void setListener(HttpDownOnNextListener<DownInfo> listener) {
        this.listener = listener;
    }
}
