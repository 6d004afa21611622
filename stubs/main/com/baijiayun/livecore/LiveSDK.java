// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): the SDK-wide settings the app sets.
package com.baijiayun.livecore;

public final class LiveSDK {
    /** Prefix of a private-domain deployment; the stand-in room screen shows it with the room. */
    public static String customEnvironmentPrefix;

    private LiveSDK() {
    }
}
