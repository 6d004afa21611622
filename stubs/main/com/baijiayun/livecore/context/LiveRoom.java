// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): a live room as the stand-in room screen holds it.
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.viewmodel.SpeakQueueVM;

public class LiveRoom {
    private final LPUserModel currentUser;
    private final SpeakQueueVM speakQueueVM = new SpeakQueueVM();

    public LiveRoom(LPSignEnterRoomModel enterModel) {
        this.currentUser = new LPUserModel(enterModel.userNumber, enterModel.userName, enterModel.userType);
    }

    public LPUserModel getCurrentUser() {
        return currentUser;
    }

    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    /** The stand-in room shows no slides, so there is nothing to switch. */
    public void requestPPTVideoSwitch(boolean switchToVideo) {
    }
}
