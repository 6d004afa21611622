// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): a user in a live room.
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

public class LPUserModel {
    public final String number;
    public final String name;
    public final LPConstants.LPUserType type;

    public LPUserModel(String number, String name, LPConstants.LPUserType type) {
        this.number = number;
        this.name = name;
        this.type = type;
    }
}
