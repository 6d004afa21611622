// Stand-in for the JPush SDK (cn.jpush.android): the receiver of alias results, which the app's subclass
// (AliasReceiver) is declared for. The app sets no alias, so no result ever comes.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
