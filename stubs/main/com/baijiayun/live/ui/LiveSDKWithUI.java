// Stand-in for the BaijiaYun live UI SDK (com.baijiayun.live.ui): entering a live room opens the stand-in room
// screen (com.baijiayun.liveuibase.base.LiveRoomActivity), which shows the room and the user it was given and asks
// the exit listener before it is left.
package com.baijiayun.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.liveuibase.base.LiveRoomActivity;

public final class LiveSDKWithUI {
    private static LPRoomExitListener roomExitListener;

    private LiveSDKWithUI() {
    }

    public interface LPRoomExitListener {
        void onRoomExit(Context context, LPRoomExitCallback callback);
    }

    public interface LPRoomExitCallback {
        void exit();
    }

    public static void setRoomExitListener(LPRoomExitListener listener) {
        roomExitListener = listener;
    }

    public static LPRoomExitListener getRoomExitListener() {
        return roomExitListener;
    }

    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        Intent intent = new Intent(context, LiveRoomActivity.class).putExtra(LiveRoomActivity.EXTRA_ENTER_MODEL, model);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
