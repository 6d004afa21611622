// Stand-in for the BaijiaYun video player SDK (com.baijiayun.videoplayer): who watches (shown by the room screen).
package com.baijiayun.videoplayer.ui.bean;

import java.io.Serializable;

public class VideoPlayerConfig implements Serializable {
    public String userName;
    public String userIdentity;

    public VideoPlayerConfig() {
    }

    public VideoPlayerConfig(String userName, String userIdentity) {
        this.userName = userName;
        this.userIdentity = userIdentity;
    }
}
