// Stand-in for the JPush service side (no JPush server here): delivers a given push to this app as the JPush SDK
// does, as broadcasts to the app's package (JPushInterface's actions and extras). Not part of the JPush API; tests
// and tools call it. Nothing is delivered while push is stopped.
package cn.jpush.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PushDelivery {
    private static final String CHANNEL = "jpush_stand_in";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Integer, Intent> OPEN_INTENTS = new HashMap<>();

    private PushDelivery() {
    }

    /** A custom message (not shown to the user): ACTION_MESSAGE_RECEIVED. */
    public static void message(Context context, String message, String extrasJson) {
        if (JPushInterface.isPushStopped(context)) return;
        JPushInterface.send(context, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_EXTRA, extrasJson));
    }

    /**
     * A notification: shown in the status bar (tapping it sends ACTION_NOTIFICATION_OPENED) and announced with
     * ACTION_NOTIFICATION_RECEIVED. Returns its id (0 when push is stopped).
     */
    public static int notification(Context context, String title, String alert, String extrasJson) {
        if (JPushInterface.isPushStopped(context)) return 0;
        int id = NEXT_ID.getAndIncrement();
        Intent opened = extras(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED), id, title, alert, extrasJson)
                .setPackage(context.getPackageName());
        synchronized (OPEN_INTENTS) {
            OPEN_INTENTS.put(id, opened);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon;
        NotificationManagerCompat.from(context).notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened, flags))
                .build());
        JPushInterface.send(context, extras(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED), id, title, alert,
                extrasJson));
        return id;
    }

    /** The user taps notification id: it goes away and ACTION_NOTIFICATION_OPENED is sent. */
    public static void openNotification(Context context, int id) {
        Intent opened;
        synchronized (OPEN_INTENTS) {
            opened = OPEN_INTENTS.remove(id);
        }
        if (opened == null) return;
        NotificationManagerCompat.from(context).cancel(id);
        context.sendBroadcast(opened);
    }

    private static Intent extras(Intent intent, int id, String title, String alert, String extrasJson) {
        return intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_EXTRA, extrasJson);
    }
}
