package cn.dranerex.school.base.http.downloadfile;

/** The state of a download; {@link #getState()} is the number stored in {@code DownInfo.stateInte}. */
public enum DownState {
    NEW(0), START(1), DOWN(2), PAUSE(3), STOP(4), ERROR(5), FINISH(6);

    private final int state;

    DownState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /** The state stored as {@code state}; NEW for an unknown number. */
    public static DownState of(int state) {
        for (DownState value : values()) if (value.state == state) return value;
        return NEW;
    }
}
