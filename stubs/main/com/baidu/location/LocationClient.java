// Stand-in for the Baidu location SDK (com.baidu.location): a location client whose device is where the system
// property "baidu.location" says ("latitude,longitude", in the coordinate type asked for). Started, it reports that
// location on the main thread at once and then every scan span (when the span is 1000 ms or more), until it is
// stopped or the activity it was made with is destroyed. With no such property there is no fix; nothing is located
// before the privacy agreement (setAgreePrivacy(true)).
package com.baidu.location;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static volatile boolean agreePrivacy;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable locate = this::locate;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started || !agreePrivacy) return;
        started = true;
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private void locate() {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            started = false;
            return;
        }
        BDLocation fix = deviceLocation();
        if (fix != null) {
            for (BDAbstractLocationListener l : listeners) l.onReceiveLocation(fix);
        }
        if (option.getScanSpan() >= 1000) handler.postDelayed(locate, option.getScanSpan());
        else started = false;
    }

    private BDLocation deviceLocation() {
        String setting = System.getProperty("baidu.location");
        if (setting == null) return null;
        String[] parts = setting.split(",");
        if (parts.length != 2) return null;
        try {
            return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    option.getCoorType());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
