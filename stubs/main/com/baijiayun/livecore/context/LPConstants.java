// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): the constants the app and the liveuibase files use.
package com.baijiayun.livecore.context;

public final class LPConstants {
    private LPConstants() {
    }

    public enum LPUserType {
        Student, Teacher
    }

    public enum LPScreenShareState {
        START, STOP, ERROR
    }
}
