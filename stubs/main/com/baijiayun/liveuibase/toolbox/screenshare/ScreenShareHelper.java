// Stand-in for the BaijiaYun live UI base SDK (com.baijiayun.liveuibase): screen sharing. The stand-in captures
// nothing; stopping the capture reports the STOP state to the listener.
package com.baijiayun.liveuibase.toolbox.screenshare;

import com.baijiayun.livecore.context.LPConstants;

public class ScreenShareHelper {
    public interface ScreenShareListener {
        void onScreenShareState(LPConstants.LPScreenShareState state);

        void onScreenShareStop();
    }

    private final ScreenShareListener listener;

    public ScreenShareHelper(ScreenShareListener listener) {
        this.listener = listener;
    }

    public void stopScreenCapture() {
        listener.onScreenShareState(LPConstants.LPScreenShareState.STOP);
    }
}
