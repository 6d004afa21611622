// Stand-in for the BaijiaYun video player SDK (com.baijiayun.videoplayer): told the events of the player's controls.
package com.baijiayun.videoplayer.ui.listener;

import android.os.Bundle;

public interface IComponentEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
