// Stand-in for the BaijiaYun live UI base SDK (com.baijiayun.liveuibase): the view model a room screen shares with
// its parts.
package com.baijiayun.liveuibase.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baijiayun.livecore.context.LiveRoom;

import kotlin.Unit;

public class RouterViewModel extends ViewModel {
    private LiveRoom liveRoom;
    private final MutableLiveData<Unit> screenShareEndBackstage = new MutableLiveData<>();
    private final MutableLiveData<Boolean> actionAttachLocalVideo = new MutableLiveData<>();

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    /** Signalled when screen sharing ended while the app was in the background. */
    public MutableLiveData<Unit> getScreenShareEndBackstage() {
        return screenShareEndBackstage;
    }

    /** Attach (true) or detach (false) the local camera video. */
    public MutableLiveData<Boolean> getActionAttachLocalVideo() {
        return actionAttachLocalVideo;
    }
}
