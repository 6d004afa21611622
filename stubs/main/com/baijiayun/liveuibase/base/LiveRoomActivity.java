// Stand-in for the BaijiaYun live UI SDK's live room screen: a plain screen built in code that shows the room and
// the user it was entered with (LiveSDKWithUI.enterRoom). Leaving it (back or the exit button) goes through the
// app's room-exit listener, whose callback closes the room.
package com.baijiayun.liveuibase.base;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareHelper;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

public class LiveRoomActivity extends AppCompatActivity {
    public static final String EXTRA_ENTER_MODEL = "bjy_live_enter_room_model";

    private RouterViewModel routerViewModel;
    private ScreenShareHelper screenShareHelper;
    private boolean videoOnBeforeScreenShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LPSignEnterRoomModel model = (LPSignEnterRoomModel) getIntent().getSerializableExtra(EXTRA_ENTER_MODEL);
        if (model == null) {
            finish();
            return;
        }
        routerViewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        if (routerViewModel.getLiveRoom() == null) routerViewModel.setLiveRoom(new LiveRoom(model));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView room = new TextView(this);
        String prefix = LiveSDK.customEnvironmentPrefix;
        room.setText("直播间 " + model.roomId + (prefix == null || prefix.isEmpty() ? "" : " (" + prefix + ")"));
        TextView user = new TextView(this);
        user.setText(model.userName + " (" + model.userNumber + ", " + model.userType + ")");
        Button exit = new Button(this);
        exit.setText("退出");
        exit.setOnClickListener(v -> leave());
        root.addView(room);
        root.addView(user);
        root.addView(exit);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    private void leave() {
        LiveSDKWithUI.LPRoomExitListener listener = LiveSDKWithUI.getRoomExitListener();
        if (listener == null) {
            finish();
        } else {
            listener.onRoomExit(this, this::finish);
        }
    }

    public RouterViewModel getRouterViewModel() {
        return routerViewModel;
    }

    public ScreenShareHelper getScreenShareHelper() {
        return screenShareHelper;
    }

    /** Whether the camera was on when screen sharing started (sharing is never started in the stand-in). */
    public boolean isVideoOnBeforeScreenShare() {
        return videoOnBeforeScreenShare;
    }
}
