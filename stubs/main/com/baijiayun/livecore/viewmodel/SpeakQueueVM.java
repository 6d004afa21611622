// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): the speak queue of a live room.
package com.baijiayun.livecore.viewmodel;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPUserModel;

public class SpeakQueueVM {
    /** The presenter of a room is its teacher. */
    public boolean isPresenterUser(LPUserModel user) {
        return user != null && user.type == LPConstants.LPUserType.Teacher;
    }
}
