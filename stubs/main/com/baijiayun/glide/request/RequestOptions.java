// Stand-in for the Glide copy repackaged inside the BaijiaYun SDK (com.baijiayun.glide): over the served Glide.
package com.baijiayun.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public final class RequestOptions {
    private com.bumptech.glide.request.RequestOptions options;

    private RequestOptions(com.bumptech.glide.request.RequestOptions options) {
        this.options = options;
    }

    public static RequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return new RequestOptions(com.bumptech.glide.request.RequestOptions.bitmapTransform(transformation));
    }

    public RequestOptions error(int drawableRes) {
        options = options.error(drawableRes);
        return this;
    }

    public com.bumptech.glide.request.RequestOptions toGlide() {
        return options;
    }
}
