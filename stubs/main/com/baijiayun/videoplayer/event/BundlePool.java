// Stand-in for the BaijiaYun video player SDK (com.baijiayun.videoplayer): the bundles its events carry.
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

public final class BundlePool {
    public static final String KEY_BOOL_DATA = "bool_data";

    private BundlePool() {
    }

    public static Bundle obtain(boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_BOOL_DATA, value);
        return bundle;
    }
}
