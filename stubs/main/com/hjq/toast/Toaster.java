// Stand-in for Toaster (com.hjq.toast): toasts shown through the application given to init.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class Toaster {
    private static Application application;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** Shows text as a short toast, from any thread; does nothing before init. */
    public static void show(CharSequence text) {
        final Application app = application;
        if (app == null || text == null) return;
        Runnable show = () -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }
}
