// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): what a signed room entry carries.
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

import java.io.Serializable;

public class LPSignEnterRoomModel implements Serializable {
    public final long roomId;
    public final String userName;
    public final String userNumber;
    public final String userAvatar;
    public final int groupId;
    public final LPConstants.LPUserType userType;
    public final String sign;

    public LPSignEnterRoomModel(long roomId, String userName, String userNumber, String userAvatar, int groupId,
                                LPConstants.LPUserType userType, String sign) {
        this.roomId = roomId;
        this.userName = userName;
        this.userNumber = userNumber;
        this.userAvatar = userAvatar;
        this.groupId = groupId;
        this.userType = userType;
        this.sign = sign;
    }
}
