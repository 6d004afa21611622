// Stand-in for the Glide copy repackaged inside the BaijiaYun SDK (com.baijiayun.glide): over the served Glide.
package com.baijiayun.glide;

import android.view.View;

public final class RequestManager {
    private final com.bumptech.glide.RequestManager manager;

    RequestManager(com.bumptech.glide.RequestManager manager) {
        this.manager = manager;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(manager.load(url));
    }

    public void clear(View view) {
        manager.clear(view);
    }
}
