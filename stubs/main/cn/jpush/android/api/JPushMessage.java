// Stand-in for the JPush SDK (cn.jpush.android): the result of an alias operation.
package cn.jpush.android.api;

import android.content.Intent;

public class JPushMessage {
    private final String alias;
    private final int sequence;
    private final int errorCode;

    JPushMessage(String alias, int sequence, int errorCode) {
        this.alias = alias;
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    /** The alias result an ACTION_RECEIVE_MESSAGE broadcast carries. */
    public static JPushMessage fromIntent(Intent intent) {
        return new JPushMessage(intent.getStringExtra(JPushInterface.EXTRA_ALIAS),
                intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0), intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0));
    }

    public String getAlias() {
        return alias;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
