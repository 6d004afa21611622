// Stand-in for the JPush SDK (cn.jpush.android): told that the app was woken up to keep push alive. The stand-in
// wakes nothing up; a broadcast to the receiver passes on its wake type (extra "wakeType").
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {
    public static final String EXTRA_WAKE_TYPE = "wakeType";

    @Override
    public final void onReceive(Context context, Intent intent) {
        onWake(intent.getIntExtra(EXTRA_WAKE_TYPE, 0));
    }

    public void onWake(int wakeType) {
        android.util.Log.i("JPush", "woken up, type " + wakeType);
    }
}
