// Stand-in for the JPush SDK (cn.jpush.android): the receiver of alias results
// (JPushInterface.ACTION_RECEIVE_MESSAGE, which the app's subclass must be declared for).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            onAliasOperatorResult(context, JPushMessage.fromIntent(intent));
        }
    }

    /** Logs the result by default. */
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        android.util.Log.i("JPush", "alias " + message.getAlias() + " (sequence " + message.getSequence()
                + "): error code " + message.getErrorCode());
    }
}
