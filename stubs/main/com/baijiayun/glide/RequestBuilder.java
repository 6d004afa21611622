// Stand-in for the Glide copy repackaged inside the BaijiaYun SDK (com.baijiayun.glide): over the served Glide.
package com.baijiayun.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baijiayun.glide.request.RequestOptions;

public final class RequestBuilder {
    private com.bumptech.glide.RequestBuilder<Drawable> builder;

    RequestBuilder(com.bumptech.glide.RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    public RequestBuilder apply(RequestOptions options) {
        builder = builder.apply(options.toGlide());
        return this;
    }

    public void into(ImageView view) {
        builder.into(view);
    }
}
