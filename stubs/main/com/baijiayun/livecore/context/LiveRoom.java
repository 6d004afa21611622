// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): a live room as the stand-in room screen holds it.
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.viewmodel.SpeakQueueVM;

public class LiveRoom {
    private final LPSignEnterRoomModel enterModel;
    private final LPUserModel currentUser;
    private final SpeakQueueVM speakQueueVM = new SpeakQueueVM();
    private boolean pptVideoSwitched;

    public LiveRoom(LPSignEnterRoomModel enterModel) {
        this.enterModel = enterModel;
        this.currentUser = new LPUserModel(enterModel.userNumber, enterModel.userName, enterModel.userType);
    }

    public LPSignEnterRoomModel getEnterModel() {
        return enterModel;
    }

    public LPUserModel getCurrentUser() {
        return currentUser;
    }

    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    /** Puts the presenter's video in the place of the slides (true) or back (false). */
    public void requestPPTVideoSwitch(boolean switchToVideo) {
        pptVideoSwitched = switchToVideo;
    }

    public boolean isPPTVideoSwitched() {
        return pptVideoSwitched;
    }
}
