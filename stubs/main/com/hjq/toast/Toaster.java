// Stand-in for Toaster (com.hjq.toast): the app only initialises it and shows its toasts another way.
package com.hjq.toast;

import android.app.Application;

public final class Toaster {
    private Toaster() {
    }

    public static void init(Application app) {
    }
}
