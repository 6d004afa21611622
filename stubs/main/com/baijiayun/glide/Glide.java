// Stand-in for the Glide copy repackaged inside the BaijiaYun SDK (com.baijiayun.glide): it hands every request on
// to the served Glide (com.bumptech.glide).
package com.baijiayun.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(com.bumptech.glide.Glide.with(context));
    }
}
