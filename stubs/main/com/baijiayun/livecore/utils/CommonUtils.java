// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): the helper the liveuibase files use.
package com.baijiayun.livecore.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** Whether this app's process is the one in the foreground. */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return false;
        String pkg = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && pkg.equals(p.processName)) {
                return true;
            }
        }
        return false;
    }
}
